/*
 * Shows a paged, sortable list of mentors, or of identified users, filtered by an organisation and
 * a topic taken from the fragment arguments. The show_identified_users resource picks whether
 * MentorListPresenter.getUsers or getMentors is called, both on refresh and on each further page.
 * The first load runs once the view is created, and swipe refresh or a new sort order starts the
 * list over at page 1. The presenter reports back through showMentors, which appends rows, and
 * totalItems, which decides if more pages may be fetched.
 */
package com.galretix.presentation.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.galretix.R;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.adapters.MentorsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.MentorListPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import timber.log.Timber;

public class MentorsFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewMentors, OnListItemClickListener {

    public static final String TAG = "MentorsFragment";

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ORGANISATION_UUID = "organisation_id";
    private static final String TOPIC_ID = "topic_id";

    @BindView(R.id.sort_button)
    Button mSortButton;

    private MentorListPresenter mentorsPresenter;

    private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
    private MentorsAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mScrollListener;
    /**
     * Empty strings are the defaults passed to the presenter when newInstance was not given a
     * value for the key.
     */
    private String mOrganisationUuid = "";
    private String mTopicID = "";

    /**
     * Both ids go into the argument bundle, so they are restored with the fragment rather than
     * held in fields of a caller.
     */
    public static MentorsFragment newInstance(String organisationID, String topicID) {
        Bundle args = new Bundle();
        args.putString(ORGANISATION_UUID, organisationID);
        args.putString(TOPIC_ID, topicID);

        MentorsFragment fragment = new MentorsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        mentorsPresenter = new MentorListPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());

        // Each key is checked before reading, so a bundle without it leaves the empty default in
        // place.
        if (getArguments().containsKey(ORGANISATION_UUID)) {
            mOrganisationUuid = getArguments().getString(ORGANISATION_UUID);
        }
        if (getArguments().containsKey(TOPIC_ID)) {
            mTopicID = getArguments().getString(TOPIC_ID);
        }

        mSortButton.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lato_regular));

        Timber.tag(TAG);

        initViews();

        // The first load happens here and not in onResume, so returning to this screen keeps the
        // rows already loaded.
        onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.empty_menu, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mentorsPresenter != null) {
            mentorsPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        if (mentorsPresenter != null) {
            mentorsPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mentorsPresenter != null) {
            mentorsPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> mentors) {
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Each page's rows are added to the end of the list started by the last onRefresh.
        mMentors.addAll(mentors);
        mAdapter.updateList(mMentors);
    }

    @Override
    public void totalItems(int total) {
        // More pages are allowed only while the loaded count is below the total, for example 40 of
        // 41 keeps paging on and 41 of 41 stops it.
        shouldGetNextPage = mMentors.size() < total;
    }

    @Override
    public void errorMentorsList() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // The scroll listener is reset before the list starts over, since its page count belongs
        // to the listing being dropped. It is null until initViews has run.
        if (mScrollListener != null) {
            mScrollListener.reset();
        }
        mMentors = new ArrayList<>();
        mPage = 1;

        // The same resource decides the source in onLoadMore, so later pages come from the same
        // endpoint as page 1.
        if (getResources().getBoolean(R.bool.show_identified_users)) {
            mentorsPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
        } else {
            mentorsPresenter.getMentors(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
        }
    }

    @OnClick(R.id.sort_button)
    void showSort() {
        // The dialog lists the entries of the sort array and marks mSort as the current choice.
        mDialogsDelegate.showOptionsDialog(getString(R.string.sort_text), getResources().getStringArray(R.array.sort), mSort, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen index becomes the sort value, for example the second entry sets mSort
                // to 1, and the list reloads from page 1 in that order.
                mSort = which;
                onRefresh();
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        }, null);
    }

    @Override
    public void onItemClick(View root, int position) {
        // Taps are ignored while refreshing. The mentor is read from the adapter's list, the rows
        // shown, since mMentors is emptied by onRefresh before the new rows arrive.
        if (!mSwipeRefreshLayout.isRefreshing()) {

            String uu_id = mAdapter.getItem(position).getUu_id();

            if (uu_id != null && !uu_id.isEmpty()) {
                Navigator.navigateToMentorActivity(getActivity(), uu_id);
            } else {
                Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupSwipeRefreshLayout();

        mAdapter = new MentorsAdapter(getActivity(), mMentors);
        mAdapter.setOnListItemClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        // The animation adapter wraps mAdapter, while row updates and clicks still go through
        // mAdapter itself.
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(mAdapter);
        mRecyclerView.setAdapter(scaleAdapter);

        // Kept in a field so onRefresh can reset it when the listing starts over.
        mScrollListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
                    mPage = current_page;

                    if (getResources().getBoolean(R.bool.show_identified_users)) {
                        mentorsPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
                    } else {
                        mentorsPresenter.getMentors(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }
}
