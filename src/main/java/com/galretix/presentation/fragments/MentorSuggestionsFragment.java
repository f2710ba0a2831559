/*
 * Shows a list of recommended mentors and lets the user open a mentor's profile. A
 * FavoritesPresenter fetches pages of recommendations and calls back into showMentors and
 * totalItems. Each resume restarts the list at page 1, and scrolling to the end asks for later
 * pages. Fetching only happens when the show_recommendations_view resource is true; otherwise a
 * refresh just empties the local list. Taps are resolved through the adapter's rows and open the
 * mentor screen by the mentor's uu_id.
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
import androidx.recyclerview.widget.RecyclerView;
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

public class MentorSuggestionsFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewMentors, OnListItemClickListener {

    public static final String TAG = "MentorSuggestionsFragment";

    @BindDrawable(R.drawable.ic_no_favorites_image)
    Drawable mNoFavsDrawable;

    private FavoritesPresenter favoritesPresenter;

    /**
     * Rows gathered across pages for the current refresh. onRefresh swaps in a new list and
     * showMentors appends each page to it.
     */
    private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
    private MentorsAdapter mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Timber.tag applies only to the next log call made on this thread, here the size log in
        // showMentors.
        Timber.tag(TAG);
        favoritesPresenter = new FavoritesPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created in onViewCreated, so this check skips a resume that has no view
        // set up yet. When it exists, every resume reloads the list from page 1.
        if (favoritesPresenter != null) {
            favoritesPresenter.wakeUp();

            onRefresh();
        }
    }

    @Override
    public void onPause() {
        // The presenter is put to sleep before the fragment pauses and woken again in onResume, so
        // it follows the fragment's visible lifetime.
        if (favoritesPresenter != null) {
            favoritesPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (favoritesPresenter != null) {
            favoritesPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> mentors) {
        Timber.e("" + mentors.size());
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Pages are appended, not replaced: after pages 1 and 2 of 10 rows each, mMentors holds 20
        // and the adapter is given all 20.
        mMentors.addAll(mentors);
        mAdapter.updateList(mMentors);
    }

    @Override
    public void totalItems(int total) {
        // Paging continues only while fewer rows are held than the server total, for example 20 of
        // 45 gives true and 45 of 45 gives false. The comparison uses the size at call time, so
        // the result depends on whether this page's rows were already appended.
        shouldGetNextPage = mMentors.size() < total;
    }

    @Override
    public void errorMentorsList() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // A new list, not a clear, so the adapter keeps showing its old rows until showMentors
        // hands it the new ones.
        mMentors = new ArrayList<>();

        if (getContext().getResources().getBoolean(R.bool.show_recommendations_view)) {
            favoritesPresenter.getRecommendations(mPage);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's list, the rows shown: onRefresh replaces mMentors before
        // the new rows arrive.
        String uu_id = mAdapter.getItem(position).getUu_id();

        if (uu_id != null && !uu_id.isEmpty()) {
            Navigator.navigateToMentorActivity(getActivity(), uu_id);
        } else {
            Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        mNoDataScreenView.setTitle(getString(R.string.favorites_empty_title));
        mNoDataScreenView.setText(getString(R.string.favorites_empty_text));
    }

    private void initViews() {
        setupSwipeRefreshLayout();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts with the same list object as mMentors, but that link breaks at the
        // first onRefresh, which is why showMentors always passes the list through updateList.
        mAdapter = new MentorsAdapter(getActivity(), mMentors);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnListItemClickListener(this);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                // Loads are skipped while the pull-to-refresh spinner runs, so a scroll during a
                // refresh doesn't request a page of the old listing. The page number comes from
                // the scroll listener.
                if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
                    mPage = current_page;
                    favoritesPresenter.getRecommendations(mPage);
                }
            }
        });
    }
}
