/*
 * Shows a schedule screen: a list of events, and for the chosen event a bar of day tabs above a
 * grid of session tracks laid out on a shared time axis. When the view is created, the fragment
 * builds a SchedulePresenter and asks it for events; the presenter answers through showEventList
 * and then showSchedule, which fills the tabs and calls selectDay. selectDay works out the day's
 * time span, then builds the header row, the time-indicator row, placeholder entries for the gaps
 * and one horizontal RecyclerView per track. Every row gets the same minimum width, and one shared
 * listener keeps the rows scrolled together. The chosen event's uuid is stored with Hawk and read
 * back the next time the view is created.
 */
package com.galretix.presentation.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.galretix.R;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSchedule;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.adapters.EventsAdapter;
import com.galretix.presentation.adapters.OnEventListItemClickListener;
import com.galretix.presentation.adapters.OnSessionItemClickListener;
import com.galretix.presentation.adapters.SessionAdapter;
import com.galretix.presentation.adapters.TimeIndicatorAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.presentation.presenters.SchedulePresenter;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleFragment extends Fragment implements
        IViewSchedule, OnSessionItemClickListener, OnEventListItemClickListener {

    /**
     * Width given to one time slot; it is passed to the adapters, and every row's minimum width is
     * a multiple of it, so the time row and the session rows line up.
     */
    public static final int TIME_INDICATOR_WIDTH = 200;
    /**
     * Length of one time slot in milliseconds: 15 × 60 × 1000 = 900,000.
     */
    private static final long TIME_INDICATOR_DURATION = 15 * 60 * 1000;

    @BindView(R.id.headerContainer)
    LinearLayout headerContainer;

    @BindView(R.id.trackContainer)
    LinearLayout trackContainer;

    @BindView(R.id.scheduleContainer)
    LinearLayout scheduleContainer;

    @BindView(R.id.tabDaysOfWeek)
    TabLayout tabDaysOfWeek;

    @BindView(R.id.event_list)
    RecyclerView eventListView;

    private MenuItem menuItemInfo, menuItemMap;

    @BindView(R.id.no_data_screen_view)
    public NoDataScreenView mNoDataScreenView;

    @BindView(R.id.schedule_content_view)
    LinearLayout scheduleContentView;

    private SchedulePresenter mPresenter;

    @BindArray(R.array.month_name_short)
    String[] mMonthNameStrings;

    @BindArray(R.array.day_name)
    String[] mDayNameStrings;

    /**
     * Minimum width, in the pixels that setMinimumWidth takes, shared by the time row and every
     * track row; selectDay computes it from the day's span.
     */
    private long minWidth;

    /**
     * Uuid of the chosen event: read from Hawk in onViewCreated, set automatically when there is
     * only one event, and stored again in onEventItemClick.
     */
    private String selectedEventUuid;

    private List<EventResponse> eventList;

    /**
     * Event whose schedule is shown; it stays null until showSchedule runs, and the map action and
     * the title toggle check for that.
     */
    private EventResponse event;
    /**
     * Day currently drawn; each selectDay call replaces it.
     */
    private EventResponse.Day mSelectedDay;
    EventsAdapter eventsAdapter;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the height runnable posted in
     * onViewCreated reads it.
     */
    private OnActivityLaidOutListener mListener;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.event_map_menu,menu);
        menuItemMap = menu.findItem(R.id.event_map_item);
        menuItemInfo = menu.findItem(R.id.event_info_item);
        // The map item shows when either the map flag or the images flag is on;
        // onOptionsItemSelected then prefers the map.
        if (menuItemMap != null)
            menuItemMap.setVisible(getContext().getResources().getBoolean(R.bool.show_event_images) ||
                getContext().getResources().getBoolean(R.bool.show_event_map));
        if (menuItemInfo != null) {
            // Stays hidden until showSchedule finds a non-empty long description for the loaded
            // event.
            menuItemInfo.setVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options-menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.event_map_item:
                // Nothing to open until an event's schedule has loaded.
                if (event == null)
                    return true;
                // When both flags are on, the map screen opens and the images screen does not.
                if (getContext().getResources().getBoolean(R.bool.show_event_map))
                    Navigator.navigateToEventMapActivity(getActivity(), event.getTitle());
                else if (getContext().getResources().getBoolean(R.bool.show_event_images))
                    Navigator.navigateToEventImagesActivity(getActivity(), event.getTitle());
                return true;
            case R.id.event_info_item:
                InfoWebViewDialogFragment.newInstanceWithContent(getChildFragmentManager(), event.getLongDescription(),
                        event.getTitle().toUpperCase());
                return true;
        }
        // Every item, handled or not, reports the selection as consumed.
        return true;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Hawk has to be initialised before the stored uuid is read on the next line.
        Hawk.init(context()).build();
        // Null when no event was ever picked; showEventList then picks a single event itself or
        // opens the list.
        selectedEventUuid = Hawk.get("galretix_selected_event_uuid",null);
        mNoDataScreenView.setVisibility(View.GONE);
        mNoDataScreenView.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_no_favorites_image));
        mNoDataScreenView.setText(getString(R.string.schedule_no_events_text));
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // Tapping the activity title opens or closes the event list; toggleEventListVisible
            // ignores taps until a schedule for one of several events has loaded.
            activity.getFragmentTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleEventListVisible();
                }
            });
        }
        mPresenter = new SchedulePresenter(this);
        // The presenter answers through showEventList, which may in turn ask for a schedule.
        mPresenter.loadEventList();

        // Posting waits until the view has been laid out before changing the height; mListener is
        // set at this point because onAttach runs before the view is created.
        scheduleContainer.post(new Runnable() {
            @Override
            public void run() {
                scheduleContainer.getLayoutParams().height =mListener.getBottomNavigationBarHeight()
                        -mListener.getToolbarHeight();
                System.out.println(mListener.getBottomNavigationBarHeight()
                        -mListener.getToolbarHeight());

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover callbacks that arrive before onViewCreated has created the
        // presenter.
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void unauthorized() {

    }

    @Nullable
    @Override
    public Context context() {
        // Returns the application context only while the fragment is added, and null otherwise, so
        // a presenter callback after detach gets null instead of a crash.
        return isAdded() ? getActivity().getApplicationContext() : null;
    }

    @Override
    public void showEventList(List<EventResponse> events) {

        // The list is hidden first and shown again below only when there is no selection to load.
        eventListView.setVisibility(View.GONE);

        // Null and empty lists both show the no-data screen with the plain schedule title and skip
        // building the adapter.
        if ((events == null) || (events.size() == 0) )  {
            mNoDataScreenView.setVisibility(View.VISIBLE);
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.getFragmentTitle().setText(getString(R.string.schedule_item).toUpperCase());
            }
            return;
        }

        mNoDataScreenView.setVisibility(View.GONE);

        eventList = events;
        eventsAdapter = new EventsAdapter(eventList, getContext());
        eventsAdapter.setOnEventListItemClickListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        eventListView.setLayoutManager(llm);
        eventListView.addItemDecoration(new LinearDividerDecoration(getContext(), R.drawable.divider));
        eventListView.setAdapter(eventsAdapter);

        // A single event is picked automatically, so the user never sees a list with one item.
        if (selectedEventUuid == null && eventList.size() == 1) {
           selectedEventUuid = eventList.get(0).getUuid();
        }

        // Each event's selected flag is set by comparing uuids; loadSchedule is then called with
        // the stored uuid.
        if (selectedEventUuid != null) {
            for (EventResponse e : eventList) {
                e.setSelected(e.getUuid().equals(selectedEventUuid));
            }
            mPresenter.loadSchedule(selectedEventUuid);
        } else {
            // With several events and no selection, the list opens so the user can choose one.
            MainActivity activity = (MainActivity) getActivity();
            eventListView.setVisibility(View.VISIBLE);
            if (activity != null) {
                activity.getFragmentTitle().setText(getString(R.string.schedule_item).toUpperCase());
            }
        }

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRequestError(ErrorType error, String errorMsg, String errorDescription) {

    }

    @Override
    public void showSchedule(EventResponse event) {
        this.event = event;

        MainActivity activity = (MainActivity) getActivity();

        if (activity != null) {
            if (eventList.size() > 1) {
                // The ▼ marks that tapping the title opens the event list; toggleEventListVisible
                // swaps it for ▲.
                activity.getFragmentTitle().setText(event.getTitle() + "  ▼");
            } else {
                activity.getFragmentTitle().setText(event.getTitle());
            }
        }

        if (menuItemInfo != null) {
            // A null or zero-length long description keeps the info item hidden.
            menuItemInfo.setVisible(this.event.getLongDescription() != null && this.event.getLongDescription().length() > 0);
        }


        // The tabs are rebuilt from scratch for each loaded event.
        tabDaysOfWeek.removeAllTabs();
        for (EventResponse.Day day : event.getDays()) {
            // getDayWeekDay is read as 1-based: a value of 1 picks the first day_name entry, so
            // values must lie between 1 and the array length.
            tabDaysOfWeek.addTab(tabDaysOfWeek.newTab()
                    .setText(mDayNameStrings[day.getDayWeekDay() - 1])
            );
        }

        // Draws the first day at once; this needs at least one day, because get(0) on an empty
        // list throws.
        selectDay(0);
        // Choosing a tab redraws the grid for the day at that position.
        tabDaysOfWeek.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectDay(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    private void toggleEventListVisible() {

        // Only applies with more than one event and a current selection whose schedule has
        // loaded. The title shows ▲ while the list is open and ▼ while it is closed.
        if (eventList != null && eventList.size() > 1 && selectedEventUuid != null && event != null) {

            MainActivity activity = (MainActivity) getActivity();

            if (eventListView.getVisibility() == View.GONE) {
                eventListView.setVisibility(View.VISIBLE);
                if (activity != null) {
                    activity.getFragmentTitle().setText(event.getTitle() + "  ▲");
                }
            } else {
                eventListView.setVisibility(View.GONE);
                if (activity != null) {
                    activity.getFragmentTitle().setText(event.getTitle() + "  ▼");
                }
            }
        }
    }

    /**
     * Both containers are emptied first so that no rows from an earlier day or event remain.
     */
    private void selectDay(int dayPosition) {
        headerContainer.removeAllViews();
        trackContainer.removeAllViews();

        mSelectedDay = event.getDays().get(dayPosition);
        // The bounds start at the extremes so the first session sets both of them. Example:
        // sessions 09:40–10:30 and 10:45–12:10 give a start of 09:40 and an end of 12:10.
        long dayStart = Long.MAX_VALUE;
        long dayEnd = 0;
        for (EventResponse.Track t : mSelectedDay.getTracks()) {
            for (EventResponse.SimpleSession s : t.getSessions()) {
                long sessionStart = DatesUtils.getTimeStampFromFormat(s.getStartTime());
                if (sessionStart < dayStart) {
                    dayStart = sessionStart;
                }
                long sessionEnd = DatesUtils.getTimeStampFromFormat(s.getEndTime());
                if (sessionEnd > dayEnd) {
                    dayEnd = sessionEnd;
                }
            }
        }

        // Round the day start down to a quarter hour
        Date start = new Date(dayStart);
        // Only the minutes field is set. Example: 09:40 becomes 09:30 and 09:05 becomes 09:00.
        if (start.getMinutes() >= 45) {
            start.setMinutes(45);
        } else if (start.getMinutes() >= 30) {
            start.setMinutes(30);
        } else if (start.getMinutes() >= 15) {
            start.setMinutes(15);
        } else {
            start.setMinutes(0);
        }

        dayStart = start.getTime();

        // Slots are counted with integer division and one extra slot width is added. Example:
        // 09:30 to 12:10 is 160 minutes; 160/15 truncates to 10, so minWidth = 200 × 10 + 200 =
        // 2200.
        minWidth = TIME_INDICATOR_WIDTH * ((dayEnd - dayStart) / TIME_INDICATOR_DURATION) + TIME_INDICATOR_WIDTH;
        // The order matters: the time row must be added before the tracks so that it is
        // trackContainer's first child, and the gaps must be filled before the session adapters
        // are built.
        setupHeader(mSelectedDay.getTracks());
        createTimeIndicators(dayStart,dayEnd);
        addUnreservedItem(mSelectedDay.getTracks(), dayStart, dayEnd);
        createSessionTracks(mSelectedDay.getTracks());
    }

    @Override
    public void onItemClick(String serverId) {
        Navigator.navigateToSessionActivity(getActivity(), serverId);
    }


    @Override
    public void onEventItemClick(int position) {
        // Hidden so the chosen event's schedule can be seen; toggleEventListVisible can open it
        // again.
        eventListView.setVisibility(View.GONE);

        selectedEventUuid = eventList.get(position).getUuid();
        // Stored so that onViewCreated restores this event next time.
        Hawk.put("galretix_selected_event_uuid",selectedEventUuid);
        // The old grid is removed right away, before the new schedule arrives through
        // showSchedule.
        headerContainer.removeAllViews();
        trackContainer.removeAllViews();

        MainActivity activity = (MainActivity) getActivity();

        // Expands the app bar without animation so the title and the tabs are in view.
        activity.getAppBar().setExpanded(true, false);

        if (activity != null) {
            if (eventList.size() > 1) {
                activity.getFragmentTitle().setText(eventList.get(position).getTitle() + "  ▼");
            } else {
                activity.getFragmentTitle().setText(eventList.get(position).getTitle());

            }
        }

        // Only the clicked event keeps its selected flag; updateItems and setAdapter then redraw
        // the highlight.
        for (EventResponse e : eventList) {
            e.setSelected(e.getUuid().equals(selectedEventUuid));
        }

        eventsAdapter.updateItems(eventList);
        eventListView.setAdapter(eventsAdapter);
        // The presenter answers through showSchedule, which rebuilds the tabs and draws the first
        // day.
        mPresenter.loadSchedule(selectedEventUuid);
    }

    /**
     * Adds a horizontal RecyclerView and a thin white divider for each non-empty track. Empty
     * tracks are skipped here and in setupHeader alike, so each header stays paired with its track
     * row.
     */
    private void createSessionTracks(List<EventResponse.Track> tracks) {
        System.out.println("create sess tracks start");
        for (EventResponse.Track tr : tracks) {
            if (tr.getSessions().isEmpty()) {
                continue;
            }
            RecyclerView sessionRV = new RecyclerView(getActivity());
            sessionRV.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            // The adapter gets the same slot width and duration that the time row uses.
            SessionAdapter sessionAdapter = new SessionAdapter(
                    tr.getSessions(), TIME_INDICATOR_WIDTH, TIME_INDICATOR_DURATION);
            sessionRV.setAdapter(sessionAdapter);
            sessionAdapter.setOnSessionItemClickListener(this);
            // Same minimum width as the time row, so horizontal offsets match while the rows
            // scroll together.
            sessionRV.setMinimumWidth((int) minWidth);
            trackContainer.addView(sessionRV);
            // The weights 0.95 and 0.05 match the track header and its divider that addHeader
            // builds with a weight sum of 1, so each track lines up with its header.
            sessionRV.setLayoutParams(getVerticalLayoutParamsWithWeight(0.95f));

            View divider = new View(getContext());
            divider.setBackgroundColor(Color.WHITE);
            trackContainer.addView(divider);
            divider.setLayoutParams(getVerticalLayoutParamsWithWeight(0.05f));

        }

        // The children are the time row, then each track and its divider. The listener goes on
        // every RecyclerView; the dividers are skipped.
        for (int i = 0; i < trackContainer.getChildCount(); ++i) {
            View rv = trackContainer.getChildAt(i);
            if (!(rv instanceof RecyclerView)) {
                continue;
            }
            ((RecyclerView) rv).addOnScrollListener(scrollListener);
        }
        System.out.println("create sess tracks end");
    }

    /**
     * Creates the row of time indicators in slots of {@link #TIME_INDICATOR_DURATION}
     *
     * @param start Start time in milliseconds
     * @param end   End time in milliseconds
     */
    @SuppressWarnings("deprecation")
    private void createTimeIndicators(long start, long end) {
        List<EventResponse.TimeIndicator> timeIndicatorList = new ArrayList<>();

        // Steps one slot at a time and stops once i reaches end plus one slot, capping each end
        // time at end. Example: 09:30 to 10:00 gives 09:30–09:45, 09:45–10:00 and a third entry
        // that starts and ends at 10:00; that is three slots, matching minWidth's 200 × 2 + 200.
        for (long i = start; i < end + TIME_INDICATOR_DURATION; ) {
            EventResponse.TimeIndicator ti = new EventResponse.TimeIndicator();
            ti.setStartTime(i);
            i += TIME_INDICATOR_DURATION;
            ti.setEndTime(i < end ? i : end);
            timeIndicatorList.add(ti);
        }
        RecyclerView timeIndicatorRV = new RecyclerView(getActivity());
        timeIndicatorRV.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        TimeIndicatorAdapter timeIndicatorAdapter = new TimeIndicatorAdapter(timeIndicatorList,TIME_INDICATOR_WIDTH);
        timeIndicatorRV.setAdapter(timeIndicatorAdapter);
        timeIndicatorRV.setMinimumWidth((int) minWidth);
        trackContainer.addView(timeIndicatorRV);
        // Weight 0.3 matches the blank header of total weight 0.3 that setupHeader adds.
        timeIndicatorRV.setLayoutParams(getVerticalLayoutParamsWithWeight(0.3f));
    }

    /**
     * Adds dummy unreserved items to each track to fill the gaps before the first session,
     * between sessions and after the last session.
     *
     * @param tracks Tracks for the current selected day
     * @param start  start time in milliseconds
     * @param end    end time in milliseconds
     */
    private void addUnreservedItem(List<EventResponse.Track> tracks, long start, long end) {
        System.out.println(end);
        System.out.println("add unreserved start");
        // Changes each track's session list in place, so the session adapters built afterwards see
        // the gap entries.
        for (EventResponse.Track tr : tracks) {
            List<EventResponse.SimpleSession> sessions = tr.getSessions();

            // Walking from the end means each insertion at index i or later moves only entries
            // already visited, so prev and the lower indices stay valid.
            for (int i = sessions.size() - 1; i >= 0; --i) {
                EventResponse.SimpleSession ss = sessions.get(i);
                EventResponse.SimpleSession prev = i > 0 ? sessions.get(i - 1) : null;

                long ssStart = DatesUtils.getTimeStampFromFormat(ss.getStartTime());
                long ssEnd = DatesUtils.getTimeStampFromFormat(ss.getEndTime());
                // The trailing gap is checked first, so a single session gets both gaps.
                if (i == sessions.size() - 1 && ssEnd < end) {
                    EventResponse.UnReservedSession urs = new EventResponse.UnReservedSession();
                    urs.setStartTime(ss.getEndTime());
                    urs.setEndTime(DatesUtils.getTimeFormatFromTimestamp(end));
                    sessions.add(urs);
                }
                // The leading gap runs from the rounded day start to the first session, so tracks
                // that begin later still start at the same x. Example: a day start of 09:30 and a
                // first session at 10:00 give a gap of 09:30–10:00.
                if (i == 0 && ssStart > start) {
                    EventResponse.UnReservedSession urs = new EventResponse.UnReservedSession();
                    urs.setStartTime(DatesUtils.getTimeFormatFromTimestamp(start));
                    urs.setEndTime(ss.getStartTime());
                    sessions.add(0, urs);
                }
                // Example: if prev ends at 10:30 and this session starts at 10:45, an unreserved
                // entry for 10:30–10:45 is placed between them.
                if (prev != null && ssStart > DatesUtils.getTimeStampFromFormat(prev.getEndTime())) {
                    EventResponse.UnReservedSession urs = new EventResponse.UnReservedSession();
                    urs.setStartTime(prev.getEndTime());
                    urs.setEndTime(ss.getStartTime());
                    sessions.add(i, urs);
                }
            }
        }
        System.out.println("add unreserved end");
    }

    /**
     * Creates a dummy header for the time indicator row. Also
     * calls helper method to add the real headers.
     *
     * @param tracks Tracks for current selected day
     */
    private void setupHeader(List<EventResponse.Track> tracks) {
        // A blank white header of weight 0.3 sits above the time row, so the track headers line up
        // with the track rows.
        addHeader("", Color.WHITE, 0.3f);

        for (EventResponse.Track tr : tracks) {
            if (tr.getSessions().isEmpty()) {
                continue;
            }
            // Empty tracks get no header, the same as in createSessionTracks.
            addHeader(tr.getTitle(), ContextCompat.getColor(getContext(), R.color.colorPrimaryDark), 1);
        }
    }

    /**
     * Creates a text view header and divider for each header that uses weighted layout.
     *
     * @param title    Name of header
     * @param bgColor  Background color
     * @param weightSum Combined weight of this header and its divider
     */
    private void addHeader(String title, @ColorInt int bgColor, float weightSum) {
        TextView headerTV = new TextView(getContext());
        headerTV.setText(title);
        headerTV.setTextColor(Color.WHITE);
        headerTV.setBackgroundColor(bgColor);
        headerTV.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lato_bold));
        headerTV.setTextSize(12f);
        headerTV.setPadding(5, 2, 5, 2);
        headerTV.setGravity(Gravity.TOP | Gravity.START);
        headerContainer.addView(headerTV);
        // Splits weightSum 95 to 5 between the header and its divider; for weightSum 1 that is
        // 0.95 and 0.05, the same split the track rows use.
        headerTV.setLayoutParams(getVerticalLayoutParamsWithWeight(0.95f * weightSum));

        View divider = new View(getContext());
        divider.setBackgroundColor(Color.WHITE);
        headerContainer.addView(divider);
        divider.setLayoutParams(getVerticalLayoutParamsWithWeight(0.05f * weightSum));

        headerContainer.requestLayout();
    }

    private LinearLayout.LayoutParams getVerticalLayoutParamsWithWeight(float weight) {
        // A zero height with a weight lets a vertical LinearLayout share its height among its
        // children by weight; the width fills the parent.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
    }

    /**
     * Keeps the recycler views of the track container scrolled together, skipping the dividers
     * between them
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            for (int i = 0; i < trackContainer.getChildCount(); ++i) {
                View item = trackContainer.getChildAt(i);
                if (!(item instanceof RecyclerView)) {
                    continue;
                }
                RecyclerView child = (RecyclerView) item;
                // The listener is removed from the child during scrollBy, so the child's own
                // onScrolled does not pass the offset back to every row and loop.
                if (child != recyclerView) {
                    child.removeOnScrollListener(this);
                    child.scrollBy(dx,dy);
                    child.addOnScrollListener(this);
                }
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnActivityLaidOutListener; otherwise attaching fails at once
        // with a RuntimeException.
        if (context instanceof  OnActivityLaidOutListener) {
            mListener = (OnActivityLaidOutListener) context;
        } else {
            throw  new RuntimeException(context + " must implements OnActivityLaidOutListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener = null;
        }
    }


    /**
     * Provides layout measurements of the hosting activity
     */
    public interface OnActivityLaidOutListener {
        int getBottomNavigationBarHeight();
        int getToolbarHeight();

        int getContainerHeight();
    }


}
