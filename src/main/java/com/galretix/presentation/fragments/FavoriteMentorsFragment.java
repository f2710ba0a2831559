/*
 * Lists the user's favourite mentors in a paged, pull-to-refresh list and opens a mentor's profile
 * when a row is tapped. FavoritesPresenter fetches pages through getFavorites(page, limit). It
 * answers through showMentors, which appends to mMentors, totalItems, which gates further paging,
 * and showEmpty or errorMentorsList. The presenter is woken and page 1 reloaded on each resume,
 * put to sleep on pause and destroyed with the fragment. The list, refresh and empty-state views
 * come from BaseListFragment.
 */
package com.galretix.presentation.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.galretix.R;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.adapters.MentorsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.FavoritesPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import timber.log.Timber;

public class FavoriteMentorsFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewMentors, OnListItemClickListener {

    public static final String TAG = "FavoriteMentorsFragment";

    /**
     * Grows by one page per showMentors call; onRefresh replaces it with an empty list.
     */
    private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
    private MentorsAdapter mAdapter;
    private FavoritesPresenter favoritesPresenter;

    @BindDrawable(R.drawable.ic_no_favorites_image)
    Drawable mNoFavsDrawable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Timber.tag applies only to the next log call, not to the whole fragment.
        Timber.tag(TAG);

        // The presenter and dialog helper are created before initViews and before the first
        // onResume uses the presenter.
        favoritesPresenter = new FavoritesPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on each resume, but only once the presenter exists.
        if (favoritesPresenter != null) {
            favoritesPresenter.wakeUp();
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        if (favoritesPresenter != null)
            favoritesPresenter.sleep();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed here, after the sleep called in onPause.
        if (favoritesPresenter != null)
            favoritesPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> mentors) {
        Timber.e("" + mentors.size());
        // Any delivered page, even one with no rows, hides the empty state and shows the list.
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        this.mMentors.addAll(mentors);
        mAdapter.updateList(this.mMentors);
    }

    @Override
    public void totalItems(int total) {
        // Paging continues while fewer mentors are loaded than the total. For example, 10 loaded
        // of 25 allows another page, and 25 of 25 stops it.
        shouldGetNextPage = this.mMentors.size() < total;
    }

    @Override
    public void errorMentorsList() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Starts over at page 1 with an empty list, which the next showMentors fills.
        mPage = 1;
        mMentors = new ArrayList<>();
        favoritesPresenter.getFavorites(mPage, mLimit);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Read from the adapter's list, the rows shown: onRefresh replaces mMentors before they do.
        String uuid = mAdapter.getItem(position).getUu_id();

        // A row without a mentor id cannot be opened, so a generic snackbar is shown instead of
        // navigating.
        if (uuid == null || uuid.isEmpty()) {
            Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
            return;
        }

        Navigator.navigateToMentorActivity(getActivity(), uuid);
    }

    @Override
    public void showEmpty() {
        // Runs the base empty-state handling first, then sets the title and text for favourites.
        super.showEmpty();
        mNoDataScreenView.setTitle(getString(R.string.favorites_empty_title));
        mNoDataScreenView.setText(getString(R.string.favorites_empty_text));
    }

    private void initViews() {
        setupSwipeRefreshLayout();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new MentorsAdapter(getActivity(), mMentors);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setAdapter(mAdapter);
        // Row clicks go to onItemClick, which reads the row from the adapter.
        mAdapter.setOnListItemClickListener(this);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // No request is sent while a refresh is in progress, or after totalItems has found
                // every mentor loaded.
                if (!shouldGetNextPage || mSwipeRefreshLayout.isRefreshing()) return;

                // mPage follows the listener's page, so later requests and refreshes use it.
                mPage = current_page;
                favoritesPresenter.getFavorites(mPage, mLimit);
            }
        });
    }
}
