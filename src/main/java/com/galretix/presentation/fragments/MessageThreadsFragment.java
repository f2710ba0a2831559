/*
 * Lists the user's message threads, opens a thread when it is tapped and offers a menu item that
 * starts a new thread. A MessageThreadsPresenter loads all threads at once through getThreadsNew
 * and hands them to showThreads, which replaces the whole list. The presenter is created after the
 * views, so each onResume and each swipe refresh reloads the list.
 */
package com.galretix.presentation.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.local.model.MessageThread;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.Iview.IViewThreads;
import com.galretix.presentation.adapters.MessageThreadsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.MessageThreadsPresenter;
import com.galretix.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

public class MessageThreadsFragment extends BaseListFragment implements IViewThreads, SwipeRefreshLayout.OnRefreshListener {

    @BindDrawable(R.drawable.ic_no_favorites_image)
    Drawable mNoFavsDrawable;

    private MessageThreadsPresenter mPresenter;
    private ArrayList<ThreadsResponse.Thread> mThreads = new ArrayList<>();
    private MessageThreadsAdapter mMessageThreadsAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu would not run and the new-thread
        // item would not appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initViews();

        // Created after initViews, and onResume only refreshes once this field is set.
        mPresenter = new MessageThreadsPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();

            onRefresh();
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
            // The presenter is destroyed and then detached from this view.
            mPresenter.removeListener();
        }
        super.onDestroy();
    }

    /**
     * Left empty because this screen lists threads only.
     */
    @Override
    public void showMessages(ArrayList<MessageThread> messages) {
    }

    @Override
    public void showThreads(List<ThreadsResponse.Thread> threads) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoDataScreenView.setVisibility(View.GONE);

        // Each result replaces the list entirely, since threads are not paged.
        mThreads = new ArrayList<>();
        mThreads.addAll(threads);
        mMessageThreadsAdapter.updateAdapter(mThreads);
    }

    @Override
    public void onRefresh() {
        mPresenter.getThreadsNew();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_history_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.new_thread_item:
                // A null argument is passed to the recipients screen here.
                Navigator.navigateToThreadRecipientsActivity(getActivity(), null);
                return true;
        }
        // Every selected item is reported as handled, including ones this switch does not match.
        return true;
    }

    private void initViews() {
        setupSwipeRefreshLayout();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mMessageThreadsAdapter = new MessageThreadsAdapter(mThreads, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.chat_divider));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMessageThreadsAdapter);

        mMessageThreadsAdapter.setOnClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is read from mThreads, which is the same list last given to the
                // adapter in showThreads.
                ThreadsResponse.Thread thread = mThreads.get(position);
                Navigator.navigateToThreadActivity(getActivity(), thread);
            }
        });
    }
}
