/*
 * Lets the user pick chat recipients as chips. It runs in one of two modes: starting a new
 * conversation when the intent carries no thread uuid, or editing the members of an existing
 * thread. Typed text goes to the presenter's search, and the results come back through
 * showSearchSuggestions into the RecyclerView; tapping a result turns it into a chip. When
 * editing, onResume asks the presenter for the current members, and showMentors adds them as chips
 * and records them in mOriginalUserUuids. The OK menu item is visible only while at least one chip
 * is selected. It either opens a private thread, moves on to group creation, or posts the new
 * member list.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThreadRecipients;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.SearchAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.ThreadRecipientsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadRecipientsActivity extends AppCompatActivity implements IViewThreadRecipients, OnListItemClickListener {
    /**
     * Intent extra key for the thread uuid; when it is absent the screen creates a new
     * conversation instead of editing members.
     */
    public static final String THREAD_UUID = "thread_uuid";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.chips_input)
    ChipsInput chipsInput;

    @BindView(R.id.recycler_view_items_list)
    RecyclerView mRecyclerViewSearchItems;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The same list object is handed to mSearchAdapter, so it is cleared and refilled in place
     * rather than replaced, keeping positions in onItemClick aligned with what the adapter shows.
     */
    private ArrayList<SearchResponse> mSearchSuggestions = new ArrayList<>();
    /**
     * Uuids of the thread's members as loaded in showMentors, without the signed-in user;
     * onOptionsItemSelected compares them with the current chips to find who was added or removed.
     */
    private ArrayList<String> mOriginalUserUuids = new ArrayList<>();

    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    private ThreadRecipientsPresenter mPresenter;

    private DialogsDelegate mDialogsDelegate;

    private String mThreadUuid;
    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the menu exists; updateOkButton
     * checks for that because chips can change before then.
     */
    private MenuItem menuItemOk;
    private SearchAdapter mSearchAdapter;

    private void setupRecyclerView() {
        // The adapter receives mSearchSuggestions itself, not a copy made here, and this activity
        // as the click listener, which routes taps to onItemClick.
        mSearchAdapter = new SearchAdapter(mSearchSuggestions, this);
        mSearchAdapter.setItemsOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSearchItems.setLayoutManager(linearLayoutManager);
        mRecyclerViewSearchItems.addItemDecoration(new LinearDividerDecoration(context(), R.drawable.divider));
        mRecyclerViewSearchItems.setAdapter(mSearchAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_recipients);

        ButterKnife.bind(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        mPresenter = new ThreadRecipientsPresenter(this);
        // Null when the extra is missing; setToolbar, onResume and onOptionsItemSelected all
        // branch on that null to choose new-message or edit mode.
        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
        mPresenter = new ThreadRecipientsPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);

        // setToolbar reads mThreadUuid and LatoHeavy, so it has to run after both are set above.
        setToolbar();
        setupViews();
        setupRecyclerView();

        // Chip input for picking recipients
        ArrayList<ChipInterface> searchPersonList = new ArrayList<>();
        // The chip view's own filter list stays empty; suggestions come only from the presenter's
        // search results.
        chipsInput.setFilterableList(searchPersonList);
        chipsInput.addChipsListener(new ChipsInput.ChipsListener() {
            @Override
            public void onChipAdded(ChipInterface chip, int newSize) {
                // chip added
                updateOkButton();
            }

            @Override
            public void onChipRemoved(ChipInterface chip, int newSize) {
                // chip removed
                updateOkButton();
            }

            @Override
            public void onTextChanged(CharSequence text) {
                // text changed
                if (text.length() >= 1) { //min 1 chars
                    mPresenter.search(text.toString());
                }
            }
        });
    }

    private void setToolbar() {
        // Setup toolbar
        mToolbar.setTitle("");
        mToolbar.setVisibility(View.VISIBLE);
        // With no thread uuid the title uses the new-message string, otherwise the add-members
        // string, upper-cased in both cases.
        mToolbarTitle.setText(getString(mThreadUuid == null ? R.string.chat_new_message_title : R.string.chat_add_members_button).toUpperCase());
        mToolbarTitle.setTypeface(LatoHeavy);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok_back, menu);
        menuItemOk = menu.findItem(R.id.menu_button_ok);
        updateOkButton();
        return true;
    }

    /**
     * Shows OK only with one or more chips selected; it is called on every chip add or remove and
     * again once the menu is inflated.
     */
    private void updateOkButton() {
        if (menuItemOk != null) {
            menuItemOk.setVisible(chipsInput.getSelectedChipList().size() > 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the members of an existing thread are requested again each time
        // the screen comes back.
        if (mPresenter != null) {
            mPresenter.wakeUp();
            if (mThreadUuid != null) {
                mPresenter.getThreadMembers(mThreadUuid);
            }
        }


        // EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> mentorsResponses) {
        // Adds the current members as chips one at a time, skipping the signed-in user
        new CountDownTimer(10000, 10) {
            // Position in mentorsResponses, kept inside the timer and advanced by one on each 10
            // ms tick of a timer that runs for up to 10 seconds.
            int index = 0;

            @Override
            public void onTick(long timeLeft) {
                // Handles one member per tick and then cancels; for example, with 3 members, ticks
                // 1 to 3 process them and tick 4 calls cancel, so onFinish is not reached.
                if (index < mentorsResponses.size()) {
                    // The value stored in Hawk under galretix_user_uuid, defaulting to an empty
                    // string, identifies the signed-in user. That user gets no chip and is not
                    // counted as an original member; onOptionsItemSelected appends them back when
                    // posting.
                    if (!mentorsResponses.get(index).getUu_id().equals(Hawk.get("galretix_user_uuid", ""))) {
                        mOriginalUserUuids.add(mentorsResponses.get(index).getUu_id());
                        // The uuid serves as both chip id and chip info, with the username as
                        // label; showSearchSuggestions matches on getId and onOptionsItemSelected
                        // reads getInfo.
                        chipsInput.addChip(mentorsResponses.get(index).getUu_id(), Uri.parse(""), mentorsResponses.get(index).getUsername(), mentorsResponses.get(index).getUu_id());
                    }
                    index++;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void updateSuccess() {
        // A successful member update closes this screen.
        onBackPressed();
    }

    @Override
    public void updateFail() {

    }

    @Override
    public void showSearchSuggestions(ArrayList<SearchResponse> searchResponses) {

        // The shared list is emptied first, so each search result set fully replaces the previous
        // one.
        mSearchSuggestions.clear();

        ArrayList<SearchResponse> searchSuggestions = new ArrayList<>();

        int index;
        for (SearchResponse searchResponse : searchResponses) {
            // Keeps only results of type 3, drops the signed-in user, and drops anyone already
            // chosen by matching uuid against chip ids; for example, results A, B and C with B
            // already a chip leave A and C.
            if (searchResponse.getType() == 3 && !searchResponse.getUu_id().equals(Hawk.get("galretix_user_uuid", ""))) {
                boolean chipAlreadySelected = false;
                for (index = 0; index < chipsInput.getSelectedChipList().size(); index++) {
                    if (searchResponse.getUu_id().equals(chipsInput.getSelectedChipList().get(index).getId())) {
                        chipAlreadySelected = true;
                        break;
                    }
                }
                if (!chipAlreadySelected) {
                    searchSuggestions.add(searchResponse);
                }
            }
        }
        // Refilled in place so the adapter's list and mSearchSuggestions remain the same object.
        mSearchSuggestions.addAll(searchSuggestions);

        mRecyclerViewSearchItems.setVisibility(View.VISIBLE);

        mSearchAdapter.updateAdapter(mSearchSuggestions);
    }

    @Override
    public void showPrivateThread(ThreadsResponse.Thread privateThread) {
        // Closes this screen before opening the thread, so going back from the thread skips the
        // recipient picker.
        onBackPressed();
        Navigator.navigateToThreadActivity(this, privateThread);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_button_ok) {
            if (mThreadUuid == null) {
                // Exactly one chip asks the presenter for a private thread with that user,
                // answered in showPrivateThread; two or more chips move on to the thread info
                // screen to create a group.
                if (chipsInput.getSelectedChipList().size() == 1) {
                    mPresenter.getPrivateThread(chipsInput.getSelectedChipList().get(0).getInfo());
                } else if (chipsInput.getSelectedChipList().size() > 0) {
                    String[] members = new String[chipsInput.getSelectedChipList().size()];
                    // Chip labels joined with commas become the default subject; for example,
                    // labels Ann and Bob give "Ann, Bob".
                    StringBuilder subject = new StringBuilder();
                    for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                        members[i] = chipsInput.getSelectedChipList().get(i).getInfo();
                        if (i > 0)
                            subject.append(", ");
                        subject.append(chipsInput.getSelectedChipList().get(i).getLabel());
                    }
                    // Thread uuid and image are null because the thread does not exist yet; only
                    // the subject and member uuids are passed.
                    Navigator.navigateToThreadInfoActivity(this, null, subject.toString(), null, members);
                }
            } else {
                // Added users are chips whose uuid is not in mOriginalUserUuids.
                ArrayList<String> addedUsers = new ArrayList<>();
                for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                    if (!mOriginalUserUuids.contains(chipsInput.getSelectedChipList().get(i).getInfo())) {
                        addedUsers.add(chipsInput.getSelectedChipList().get(i).getInfo());
                    }
                }

                // Removed users are originals with no matching chip; for example, originals {A, B}
                // and chips {B, C} give added [C] and removed [A].
                ArrayList<String> removedUsers = new ArrayList<>();
                for (String originalUserUuid : mOriginalUserUuids) {
                    boolean userFound = false;
                    for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                        if (originalUserUuid.equals(chipsInput.getSelectedChipList().get(i).getInfo())) {
                            userFound = true;
                            break;
                        }
                    }
                    if (!userFound) {
                        removedUsers.add(originalUserUuid);
                    }
                }

                // One slot longer than the chip list so the signed-in user, who never appears as a
                // chip, can go last; for example, two chips give a three-element array.
                String[] members = new String[chipsInput.getSelectedChipList().size() + 1];
                for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                    members[i] = chipsInput.getSelectedChipList().get(i).getInfo();
                }
                members[members.length - 1] = Hawk.get("galretix_user_uuid", "");

                mPresenter.postThreadMembers(mThreadUuid, members);
            }
        } else {
            // Any other item, including the up arrow, finishes the activity.
            finish();
        }

        return true;
    }

    @Override
    public void onPause() {
        // The presenter sleeps before super.onPause, and the EventBus registration made in
        // onResume is dropped here, keeping register and unregister paired across each resume and
        // pause.
        if (mPresenter != null) mPresenter.sleep();

        super.onPause();

        // EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {

        // Releases the presenter before the activity is torn down.
        if (mPresenter != null) mPresenter.destroy();

        super.onDestroy();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String msg) {
        // Tapping the error dialog's button cancels the dialog and also clears the delegate's
        // alert.
        mDialogsDelegate.showError(title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes mSearchSuggestions, which works only because the adapter holds that
        // same list.
        SearchResponse searchResponse = mSearchSuggestions.get(position);
        // Search results use their title as the chip label, where showMentors uses the username;
        // both use the uuid as id and info.
        chipsInput.addChip(searchResponse.getUu_id(), Uri.parse(""), searchResponse.getTitle(), searchResponse.getUu_id());
        // The suggestion list is emptied after a pick, leaving the list view visible but empty
        // until the next search.
        mSearchSuggestions.clear();
        mRecyclerViewSearchItems.setVisibility(View.VISIBLE);
        mSearchAdapter.updateAdapter(mSearchSuggestions);
    }

    private void setupViews() {
        mLinearLayoutManager = new LinearLayoutManager(context(), LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    }

    /*
    ----------------------------------------------------------
    Events - Eventbus
    ----------------------------------------------------------
     */
    // Called on the main thread when a BaseEvent is posted
    @SuppressWarnings("EmptyMethod")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent event) {

    }


}
