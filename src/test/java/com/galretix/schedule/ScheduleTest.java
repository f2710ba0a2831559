/*
 * Walks the schedule section of the main screen as dev. It covers the event choice, the day tabs,
 * the track grid, the event info dialog, and opening a session and the map from the toolbar menu.
 * It also checks that the title reopens the event list, that the choice is kept in Hawk for the
 * next visit, that horizontal scrolling stays in step across tracks, and that the title and the
 * map do nothing before a choice is made. Every test starts through launchToSchedule, which fills
 * main for title() and for the toolbar lookups. The qualifier fixes the screen at 640 by 800 dp.
 */
package com.galretix.schedule;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.presentation.activities.EventMapActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.SessionActivity;
import com.galretix.presentation.fragments.ScheduleFragment;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule from the app's start: the event choice, the day tabs, the track grid, the
 * event info, and a session opened from the grid; the event map from the schedule's menu.
 */
@Config(qualifiers = "w640dp-h800dp")
public class ScheduleTest extends AppTestBase {

    /**
     * Set by launchToSchedule. title() and the toolbar and navigation lookups read it, so each
     * test must call launchToSchedule first.
     */
    private MainActivity main;

    /**
     * Signs in as dev, starts the main screen and switches to the schedule section, returning the
     * fragment before any of its loaded data has arrived.
     */
    private ScheduleFragment launchToSchedule() {
        signIn("dev@example.org");
        main = launchMain();
        final View scheduleItem = main.findViewById(R.id.bottom_nav_view).findViewById(R.id.navigation_schedule);
        // The bottom navigation item must be visible before it can take the click.
        waitFor(() -> scheduleItem.getVisibility() == View.VISIBLE);
        // The section opens without the main looper running, so nothing it loads has arrived yet.
        scheduleItem.performClick();
        // Commits the section switch at once, so findFragmentById returns the schedule fragment
        // without running the main looper. Running the looper would let the loaded data arrive,
        // and the last test relies on it not having arrived.
        main.getSupportFragmentManager().executePendingTransactions();
        return (ScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void chosenEventShowsItsDaysTracksAndSessions() {
        ScheduleFragment schedule = launchToSchedule();
        View root = schedule.getView();
        RecyclerView events = root.findViewById(R.id.event_list);
        // The list holds the two events, "Galretix Summit 2025" and "Founders Meetup".
        waitFor(() -> events.getVisibility() == View.VISIBLE && events.getChildCount() == 2);
        assertEquals("SCHEDULE", title());

        clickRow(root, "Galretix Summit 2025");
        waitFor(() -> visibleTexts(root.findViewById(R.id.scheduleContainer)).contains("Opening keynote"));
        // With the list closed, the title reads as the event name, two spaces and "▼". It shows
        // "▲" while the list is open.
        assertEquals("Galretix Summit 2025  ▼", title());
        // The chosen event's uuid is stored in Hawk under this key. The next test relies on that
        // stored choice when the section is visited again.
        assertEquals("e-summit", Hawk.get("galretix_selected_event_uuid"));
        assertEquals(View.GONE, events.getVisibility());
        TabLayout days = root.findViewById(R.id.tabDaysOfWeek);
        assertEquals(2, days.getTabCount());
        assertEquals("Thursday", days.getTabAt(0).getText().toString());
        assertEquals("Friday", days.getTabAt(1).getText().toString());
        List<String> grid = visibleTexts(root.findViewById(R.id.scheduleContainer));
        // grid.toString() serves as the failure message, so a failing run shows what the grid did
        // hold.
        assertTrue(grid.toString(), grid.containsAll(List.of("Main Hall", "Workshop Room", "09:00", "09:15",
                "Opening keynote", "Why small teams win.", "Design sprint workshop")));

        days.getTabAt(1).select();
        // Runs the tab change on the main looper so the grid shows Friday before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        grid = visibleTexts(root.findViewById(R.id.scheduleContainer));
        assertTrue(grid.toString(), grid.contains("Pitch training"));
        assertFalse(grid.contains("Opening keynote"));

        // The event's long description is offered as its info.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.event_info_item).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.event_info_item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The info dialog is taken as the first child fragment of the schedule fragment.
        DialogFragment info = (DialogFragment) schedule.getChildFragmentManager().getFragments().get(0);
        // The dialog shows the event name in capitals.
        assertEquals("GALRETIX SUMMIT 2025",
                ((TextView) info.getDialog().findViewById(R.id.webView_title)).getText().toString());
        // Closing the dialog lets the next row click reach the grid.
        info.getDialog().findViewById(R.id.ok_button).performClick();

        clickRow(root, "Pitch training");
        // getNextStartedActivity takes the started intent without building the activity, so only
        // its target and extras are checked.
        Intent session = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("s-pitch", session.getStringExtra(SessionActivity.SESSION_UUID));

        toolbar.getMenu().performIdentifierAction(R.id.event_map_item, 0);
        // The map is opened with the event's name as its extra, read the same way as the session
        // intent.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Galretix Summit 2025", map.getStringExtra(EventMapActivity.EVENT_NAME));
    }

    @Test
    public void theTitleReopensTheChoiceAndTheLastChoiceIsKept() {
        ScheduleFragment schedule = launchToSchedule();
        View root = schedule.getView();
        RecyclerView events = root.findViewById(R.id.event_list);
        waitFor(() -> events.getChildCount() == 2);
        clickRow(root, "Galretix Summit 2025");
        waitFor(() -> visibleTexts(root.findViewById(R.id.scheduleContainer)).contains("Opening keynote"));

        // Tapping the title after a choice shows the event list again and flips the arrow.
        main.findViewById(R.id.fragment_title).performClick();
        assertEquals(View.VISIBLE, events.getVisibility());
        assertEquals("Galretix Summit 2025  ▲", title());
        // The row is searched only within the event list, not across the whole fragment.
        clickRow(events, "Founders Meetup");
        waitFor(() -> visibleTexts(root.findViewById(R.id.scheduleContainer)).contains("Open mentoring"));
        assertEquals("Founders Meetup  ▼", title());
        // No long description, no info item.
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.event_info_item).isVisible());

        // The next visit goes straight to the chosen event.
        main.findViewById(R.id.bottom_nav_view).findViewById(R.id.navigation_home).performClick();
        // Returning to the schedule from home. The fragment's view is looked up again instead of
        // reusing root.
        tapNavigationItem(main, R.id.navigation_schedule);
        View again = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        waitFor(() -> visibleTexts(again.findViewById(R.id.scheduleContainer)).contains("Open mentoring"));
        // The event list stays hidden, so the stored choice was applied without asking.
        assertEquals(View.GONE, again.findViewById(R.id.event_list).getVisibility());
    }

    @Test
    public void scrollingTheTimeRowMovesEveryTrackAlike() {
        ScheduleFragment schedule = launchToSchedule();
        View root = schedule.getView();
        clickRow(root, "Galretix Summit 2025");
        waitFor(() -> visibleTexts(root.findViewById(R.id.scheduleContainer)).contains("Opening keynote"));

        // The time row, Main Hall and Workshop Room, with a divider after each track.
        ViewGroup tracks = root.findViewById(R.id.trackContainer);
        // Keeps one single-element array per list, holding the sum of its dx. The array lets the
        // anonymous listener add to a captured value.
        List<int[]> scrolled = new ArrayList<>();
        for (int i = 0; i < tracks.getChildCount(); i++) {
            // Only the lists are counted; the dividers are skipped. That leaves three: the time
            // row, Main Hall and Workshop Room.
            if (tracks.getChildAt(i) instanceof RecyclerView) {
                int[] sum = new int[1];
                scrolled.add(sum);
                ((RecyclerView) tracks.getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        // Sums every horizontal step the list reports, including steps made to
                        // follow another list.
                        sum[0] += dx;
                    }
                });
            }
        }
        ((RecyclerView) tracks.getChildAt(0)).scrollBy(600, 0);
        // Scrolling only the time row by 600 moves each of the three lists by 600.
        assertEquals(List.of(600, 600, 600), scrolled.stream().map(sum -> sum[0]).collect(Collectors.toList()));
        // Past the end of the Workshop Room's one session (09:30-11:00), and back: the free slot
        // after that session keeps its track as long as Main Hall's.
        ((RecyclerView) tracks.getChildAt(0)).scrollBy(800, 0);
        // The running total is 600 + 800 = 1400 for all three. Workshop Room scrolls as far as
        // Main Hall, past the end of its only session.
        assertEquals(List.of(1400, 1400, 1400), scrolled.stream().map(sum -> sum[0]).collect(Collectors.toList()));
        ((RecyclerView) tracks.getChildAt(0)).scrollBy(-1000, 0);
        // Scrolling back gives 1400 - 1000 = 400 on each list.
        assertEquals(List.of(400, 400, 400), scrolled.stream().map(sum -> sum[0]).collect(Collectors.toList()));
    }

    @Test
    public void theTitleAndTheMapWaitForAnEventToBeChosen() {
        ScheduleFragment schedule = launchToSchedule();
        // Before the event list has loaded, the title does nothing.
        main.findViewById(R.id.fragment_title).performClick();
        RecyclerView events = schedule.getView().findViewById(R.id.event_list);
        waitFor(() -> events.getChildCount() == 2);
        assertEquals("SCHEDULE", title());

        // No event is chosen yet: the map item opens nothing.
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.event_map_item, 0);
        // No activity was started, because no event has been chosen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Reads the title text from main, so launchToSchedule must have run first.
     */
    private String title() {
        return ((TextView) main.findViewById(R.id.fragment_title)).getText().toString();
    }
}
