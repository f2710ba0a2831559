/*
 * Lists the members of a thread as mentor profiles and opens a member's profile when tapped. Each
 * onResume wakes the presenter and asks it for the members of the thread uuid from the Intent. The
 * presenter answers with showMentors, which refills mMentors, the list shared with the adapter, or
 * with errorMentorsList, which shows a toast. Only the thread owner sees the menu, whose item
 * opens the recipients screen. EventBus registration follows the same resume/pause pairing as the
 * presenter.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.Iview.IViewThreadMembers;
import com.galretix.presentation.adapters.MentorsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.ThreadMembersPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Displays the thread members, listed as mentor profiles.
 */
public class ThreadMembersActivity extends AppCompatActivity implements IViewThreadMembers, IViewMentors, OnListItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view_items_list)
    RecyclerView mMembersRecyclerView;
    /**
     * The same instance is handed to the adapter in onCreate. showMentors refills it in place, and
     * onItemClick reads it by position.
     */
    private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
    private ThreadMembersPresenter mPresenter;
    private String mThreadUuid;
    /**
     * Compared with the stored user uuid to decide whether the owner menu is shown.
     */
    private String mThreadOwnerUuid;
    private MentorsAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private DialogsDelegate mDialogsDelegate;
    private Typeface LatoHeavy;
    private Typeface LatoRegular;
    public static final String THREAD_UUID = "thread_uuid";
    public static final String THREAD_OWNER_UUID = "thread_owner_uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_members);
        ButterKnife.bind(this);

        mAdapter = new MentorsAdapter(this, mMentors);
        mAdapter.setOnListItemClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mMembersRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Wraps the adapter so rows fade in over 500 ms.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter);
        alphaAdapter.setDuration(500);
        mMembersRecyclerView.setAdapter(alphaAdapter);

        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
        mThreadOwnerUuid = getIntent().getStringExtra(THREAD_OWNER_UUID);
        // Fonts are loaded before setToolbar, which applies LatoHeavy to the title.
        LatoRegular = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato);
        LatoHeavy = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_heavy);

        setToolbar();
        mPresenter = new ThreadMembersPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);
        setupViews();
    }

    private void setToolbar() {
        mToolbar.setTitle("");
        // The title is the members label, upper-cased with the device's default locale.
        mToolbarTitle.setText(getString(R.string.chat_settings_members_button).toUpperCase());
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only the thread owner gets the menu
        String galretixUserUuid = Hawk.get("galretix_user_uuid", "");
        // A null owner extra makes equals return false, so the menu stays hidden.
        if (galretixUserUuid.equals(mThreadOwnerUuid)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.thread_members_menu, menu);
        }

        // Returning true still shows the menu, even when nothing was inflated.
        return true;
    }

    @Override
    public void onResume() {

        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
            // The list is requested again on every resume, so coming back from a profile or the
            // recipients screen reloads the members.
            mPresenter.getThreadMembers(mThreadUuid);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // A swipe refresh repeats the same members request for this thread.
        mPresenter.getThreadMembers(mThreadUuid);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The owner's menu item opens the recipients screen. Any other item, such as the up arrow,
        // finishes the activity.
        if (item.getItemId() == R.id.thread_more_item) {
            Navigator.navigateToThreadRecipientsActivity(ThreadMembersActivity.this, mThreadUuid);
        } else
            finish();
        return true;
    }

    @Override
    public void showMentors(final ArrayList<ProfileResponse> mentors) {
        // Logs the number of members received.
        Timber.e("" + mentors.size());
        // The list is cleared and refilled rather than replaced, so the adapter and onItemClick
        // keep seeing the same object.
        mMentors.clear();
        mMentors.addAll(mentors);
        mAdapter.updateList(mMentors);
    }

    @Override
    public void errorMentorsList() {
        // Shows a short toast and leaves the last list on screen.
        Toast.makeText(this, getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showRequestError(ErrorType errorType, String error, String errorDescription) {
        mDialogsDelegate.showError(error, errorDescription, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

        // Position is taken as an index into mMentors. A member whose uuid is null or empty is not
        // opened.
        String id = mMentors.get(position).getUu_id();
        if (id != null && !id.isEmpty()) {
            Navigator.navigateToMentorActivity(ThreadMembersActivity.this, id);
        }
    }

    private void setupViews() {

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent baseEvent) {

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

    /**
     * The total count from the presenter is not used by this screen.
     */
    @Override
    public void totalItems(int totalItems) {

    }
}
