/*
 * Shows the user's call history as a paged, pull-to-refresh list and lets the user call back or
 * open a chat from any entry. CallLogsPresenter fetches pages and answers through showLogs, which
 * appends to mLogs, and totalItems, which decides whether scrolling may ask for another page.
 * onResume wakes the presenter and reloads from page 1, and onPause puts it to sleep.
 * Swipe-to-refresh and the scroll listener's onLoadMore both send the same getCallLogs(page,
 * limit) request. Tapping a row opens a dialog whose buttons check the contact's role and
 * availability before navigating.
 */
package com.galretix.presentation.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.presentation.Iview.IViewCallLogs;
import com.galretix.presentation.adapters.CallLogsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.presentation.presenters.CallLogsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Acts as its own refresh listener, presenter view and row click listener, so all three callbacks
 * share mLogs and the paging fields mPage, mLimit and shouldGetNextPage.
 */
public class CallLogsFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewCallLogs, OnListItemClickListener {

    @BindView(R.id.refresh_layout_items)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_items_list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.no_data_screen_view)
    public NoDataScreenView mNoDataScreenView;
    @BindView(R.id.sort_button)
    Button mSortButton;

    public DialogsDelegate mDialogsDelegate;
    private EndlessRecyclerOnScrollListener mScrollListener;

    /**
     * Collects every page received since the last refresh; onRefresh swaps in a new list, and
     * showLogs passes the whole list to the adapter after each append.
     */
    private ArrayList<CallLogsResponse> mLogs = new ArrayList<>();
    private CallLogsAdapter mAdapter;
    private CallLogsPresenter mPresenter;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before initViews, which uses every bound view field.
        ButterKnife.bind(this, view);
        // The presenter is created with the view, so it exists before onResume calls wakeUp and
        // onRefresh.
        mPresenter = new CallLogsPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());

        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        // Call logs offer no sorting, so the sort button in the shared layout is hidden.
        mSortButton.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupSwipeRefreshLayout();
        // The adapter starts with the empty mLogs; later lists reach it through updateAdapter.
        mAdapter = new CallLogsAdapter(mLogs, getActivity());
        mAdapter.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setAdapter(mAdapter);

        mScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // No page is requested while a refresh is in progress, or once totalItems has
                // found that every item is already loaded.
                if (!shouldGetNextPage || mSwipeRefreshLayout.isRefreshing())
                    return;
                // mPage follows the listener's page count, so onRefresh can set it back to 1.
                mPage = current_page;
                mPresenter.getCallLogs(mPage, mLimit);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to this screen wakes the presenter and then reloads the list from page 1.
        if (mPresenter != null) mPresenter.wakeUp();
        Timber.e("refresh");
        onRefresh();
    }

    @Override
    public void onPause() {
        // Sleeps the presenter before the base pause runs, pairing with wakeUp in onResume.
        mPresenter.sleep();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        if (mScrollListener != null) {
            // Resetting the scroll listener makes it count pages from the start again, matching
            // mPage = 1.
            mScrollListener.reset();
        }
        // A new list rather than clear(), so rows from before the refresh are dropped and page 1
        // arrives into an empty list.
        mLogs = new ArrayList<>();
        mPage = 1;
        mPresenter.getCallLogs(mPage, mLimit);
    }

    @Override
    public void showLogs(ArrayList<CallLogsResponse> logs) {
        // Any delivered page hides the empty-state view and shows the list.
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoDataScreenView.setVisibility(View.GONE);
        // Pages are appended in the order they arrive, then the whole accumulated list goes to the
        // adapter.
        mLogs.addAll(logs);
        mAdapter.updateAdapter(mLogs);
    }

    @Override
    public void errorLogs() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_logs), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void totalItems(int total) {
        // Paging stays on only while fewer items are loaded than the server total. For example, 20
        // loaded of 45 keeps it on, and 45 of 45 turns it off.
        shouldGetNextPage = mLogs.size() < total;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored during a refresh or while the list is empty.
        if (mSwipeRefreshLayout.isRefreshing() || mLogs == null || mLogs.size() <= 0) {
            return;
        }

        // Held as final, so the dialog callback acts on the row that was tapped.
        final CallLogsResponse log = mLogs.get(position);
        // The title is the contact's username, and the message joins the call direction with the
        // upper-cased call status.
        mDialogsDelegate.showAlert(
                log.getUsername(),
                Utils.capSentences(log.getDirection()) + " call status was " + log.getStatus().toUpperCase(),
                getString(R.string.call_back),
                getString(R.string.chat),
                getString(android.R.string.cancel), true, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Timber.e("" + log.is_available_for_chat());
                        // The positive button calls back. Contacts whose roles include ROLE_MENTOR
                        // are called only when they are online or available for calls, and
                        // everyone else is called at once.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (log.getRoles() != null && log.getRoles().size() > 0 && log.getRoles().contains("ROLE_MENTOR")) {
                                if (log.isOnline() || log.is_available_for_call()) {
                                    Navigator.navigateToCallActivity(getActivity(), log.getUsername(), log.getUu_id());
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.cant_call_user), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Navigator.navigateToCallActivity(getActivity(), log.getUsername(), log.getUu_id());
                            }

                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // The negative button opens the chat only when the contact is
                            // available for chat; otherwise a toast is shown.
                            if (log.is_available_for_chat()) {
                                Navigator.navigateToMessageActivity(getActivity(), log.getUu_id(), log.getUsername(), log.getImage_url());
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.cant_chat_user), Toast.LENGTH_SHORT).show();
                            }

                        }
                        // The dialog is dismissed after any button, including cancel.
                        mDialogsDelegate.cancelAlertDialog();
                    }
                });
    }
}
