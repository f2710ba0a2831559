/*
 * Shows organizations as a paged, swipe-to-refresh list and opens an organisation's screen when a
 * row is tapped. onViewCreated binds the views, creates the presenter, builds the list and scroll
 * listener, then calls onRefresh to request page 1. showOrganisations appends each delivered page
 * to the shared mOrganizations list and hands it to the adapter. totalItems sets
 * shouldGetNextPage, which decides whether the endless-scroll listener asks the presenter for
 * another page. Resume, pause and destroy are forwarded to the presenter as wakeUp, sleep and
 * destroy.
 */
package com.galretix.presentation.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.galretix.R;
import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.OrganizationsResponse;
import com.galretix.presentation.Iview.IViewOrganisations;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.OrganisationsAdapter;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.OrganizationListPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import timber.log.Timber;

public class OrganizationsFragment extends BaseListFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        IViewOrganisations,
        OnListItemClickListener {

    public static final String TAG = "OrganizationsFragment";

    private static final String TOPIC_UUID = "topic_uuid";
    private static final String ORGANISATION_UUID = "organisation_id";

    @BindView(R.id.sort_button) Button mSortButton;

    private OrganisationsAdapter mAdapter;
    private ArrayList<Organization> mOrganizations = new ArrayList<>();
    private EndlessRecyclerOnScrollListener mScrollListener;
    private OrganizationListPresenter organizationsPresenter;

    /**
     * Stores both ids in the fragment arguments, so they are kept when the system recreates the
     * fragment.
     */
    public static OrganizationsFragment newInstance(String organisationID, String topicUUID) {
        Bundle args = new Bundle();
        args.putString(ORGANISATION_UUID, organisationID);
        args.putString(TOPIC_UUID, topicUUID);
        OrganizationsFragment fragment = new OrganizationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initViews, which uses mSortButton and the list views bound
        // through the base binding.
        ButterKnife.bind(this, view);

        // Setup for the options menus
        setHasOptionsMenu(true);

        // The presenter is created before onRefresh runs, because onRefresh calls it without a
        // null check.
        organizationsPresenter = new OrganizationListPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());
        Timber.tag(TAG);
        // SetupView
        initViews();
        // Load the first page.
        onRefresh();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.empty_menu, menu);
    }

    // ATTACHING and DETACHING PRESENTER
    @Override
    public void onResume() {
        super.onResume();
        if (organizationsPresenter != null) {
            organizationsPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        if (organizationsPresenter != null) {
            organizationsPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter only exists after onViewCreated, so these guards cover lifecycle callbacks
        // that reach a fragment whose view was never created.
        if (organizationsPresenter != null) {
            organizationsPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resets the endless-scroll listener together with mPage, so paging starts over from the
        // first page.
        if (mScrollListener != null) {
            mScrollListener.reset();
        }
        // The refresh starts from a new empty list, so the first page replaces the old rows
        // instead of being added below them; the adapter receives it on the next
        // showOrganisations.
        mOrganizations = new ArrayList<>();
        mPage = 1;
        organizationsPresenter.getOrganizations(mLimit, mPage, mSort);
    }

    @Override
    public void showOrganisations(OrganizationsResponse organisationsResponse) {
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Each page is appended, so scrolling builds up the whole list: page 1 after a refresh
        // goes into the empty list, and later pages add to it.
        mOrganizations.addAll(organisationsResponse.getOrganizations());
        mAdapter.updateList(mOrganizations);
    }

    @Override
    public void showOrganisations(ArrayList<Organization> organisations) {
    }

    @Override
    public void totalItems(int total) {
        // Example: with 20 rows loaded and a total of 45 this is true; once all 45 are loaded it
        // becomes false, and onLoadMore stops requesting pages.
        shouldGetNextPage = mOrganizations.size() < total;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Taps are ignored while a refresh is running, because mOrganizations may just have been
        // replaced and the tapped position could be past its end.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            String uuid = mOrganizations.get(position).getUuid();
            // Only a non-empty uuid leads to navigation; a null or empty one shows the generic
            // error snackbar instead.
            if (uuid != null && !uuid.isEmpty()) {
                Navigator.navigateToOrganisationActivity(getActivity(), uuid);
            } else {
                Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupSwipeRefreshLayout();
        mAdapter = new OrganisationsAdapter(mOrganizations, getActivity());
        mAdapter.setItemsOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        // The adapter is wrapped for scale-in animations, but row clicks still reach this fragment
        // through the listener set on mAdapter.
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(mAdapter);
        mRecyclerView.setAdapter(scaleInAnimationAdapter);

        mScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A page is requested only when totalItems reported more rows and no refresh is
                // running; the listener's page number becomes mPage.
                if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
                    mPage = current_page;
                    organizationsPresenter.getOrganizations(mLimit, mPage, mSort);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

        // The sort button is hidden, so mSort from the base class is passed through unchanged.
        mSortButton.setVisibility(View.GONE);
    }
}
