/*
 * Shows a paged, pull-to-refresh list of users for an organisation and topic. Each page is
 * requested from UserListPresenter, and results come back through the IViewUsers callbacks.
 * onRefresh starts over at page 1, showUsers appends each page to mUsers and hands it to the
 * adapter, and totalItems decides whether more pages exist. While more pages exist, the endless
 * scroll listener requests the next one. The chosen sort and the show_identified_users resource
 * shape every request, and tapping a row opens that user's mentor screen by uuid.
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
import com.galretix.data.remote.responses.User;
import com.galretix.data.remote.responses.UsersResponse;
import com.galretix.presentation.Iview.IViewUsers;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.UsersAdapter;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.UserListPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import timber.log.Timber;

public class UsersFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewUsers, OnListItemClickListener {

  public final static String TAG = "UsersFragment";

  private UserListPresenter usersPresenter;
  private UsersAdapter mAdapter;

  /**
   * Backing list for the adapter. onRefresh swaps it for a new instance, so it holds only the rows
   * fetched since the last refresh.
   */
  private ArrayList<User> mUsers = new ArrayList<>();

  private EndlessRecyclerOnScrollListener mScrollListener;

  @BindView(R.id.sort_button)
  Button mSortButton;

  private static final String ORGANISATION_UUID = "organisation_id";
  private static final String TOPIC_UUID = "topic_uuid";

  /**
   * Empty strings are the defaults when the arguments lack a key. A null passed to newInstance is
   * still stored under its key, and it replaces the default with null.
   */
  private String mOrganisationUuid = "";
  private String mTopicUuid = "";

  public static UsersFragment newInstance(String organisationUuid, String topicUuid) {
    Bundle args = new Bundle();
    args.putString(ORGANISATION_UUID, organisationUuid);
    args.putString(TOPIC_UUID, topicUuid);

    UsersFragment fragment = new UsersFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The views are bound and the presenter created before initViews. initViews runs before
    // onRefresh, so the adapter and scroll listener exist when the first page is requested and
    // returned.
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);
    setHasOptionsMenu(true);
    usersPresenter = new UserListPresenter(this);
    mDialogsDelegate = new DialogsDelegate(getActivity());

    if (getArguments().containsKey(ORGANISATION_UUID)) {
      mOrganisationUuid = getArguments().getString(ORGANISATION_UUID);
    }
    if (getArguments().containsKey(TOPIC_UUID)) {
      mTopicUuid = getArguments().getString(TOPIC_UUID);
    }

    mSortButton.setTypeface(ResourcesCompat.getFont(context(), R.font.lato));

    Timber.tag(TAG);
    initViews();
    onRefresh();
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.empty_menu, menu);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The presenter is created in onViewCreated, so these lifecycle hooks check for null in case
    // they run before it exists.
    if (usersPresenter != null) {
      usersPresenter.wakeUp();
    }
  }

  @Override
  public void onPause() {
    if (usersPresenter != null) {
      usersPresenter.sleep();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (usersPresenter != null) {
      usersPresenter.destroy();
    }
    super.onDestroy();
  }

  @OnClick(R.id.sort_button)
  void showSort() {
    // The dialog lists the sort array with the current mSort checked. The chosen index becomes
    // mSort and is passed unchanged to every getUsers call. The list then reloads from page 1
    // before the dialog is dismissed.
    mDialogsDelegate.showOptionsDialog(getString(R.string.sort_text), getResources().getStringArray(R.array.sort), mSort,
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          mSort = which;
          onRefresh();
          dialog.cancel();
          mDialogsDelegate.cancelAlertDialog();
        }
      }, null);
  }

  @Override
  public void onRefresh() {
    if (mScrollListener != null) {
      mScrollListener.reset();
    }

    // The list is replaced, not cleared. The adapter receives the new instance through updateList
    // in showUsers, and shows the old rows until then.
    mUsers = new ArrayList<>();
    mPage = 1;

    // The show_identified_users resource chooses the role filter: true sends an empty role, and
    // false limits results to ROLE_MENTOR. onLoadMore repeats the same choice, so every page uses
    // the same filter.
    if (getResources().getBoolean(R.bool.show_identified_users)) {
      usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "");
    } else {
      usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "ROLE_MENTOR");
    }
  }

  @Override
  public void showUsers(UsersResponse usersResponse) {
    mNoDataScreenView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    // Pages are appended. After a refresh, the first response fills the new empty list and later
    // pages add to it.
    mUsers.addAll(usersResponse.getUsers());
    mAdapter.updateList(mUsers);
  }

  @Override
  public void totalItems(int totalItems) {
    // Paging continues only while fewer rows are held than the server reports. With 20 of 45
    // loaded it stays true; at 45 of 45 it turns false, and onLoadMore then does nothing.
    shouldGetNextPage = mUsers.size() < totalItems;
  }

  @Override
  public void errorUsersList() {
    Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onItemClick(View itemView, int position) {
    // Taps are ignored during a refresh. The user is read from the adapter's list, the rows shown,
    // since mUsers is emptied by onRefresh before the new rows arrive.
    if (!mSwipeRefreshLayout.isRefreshing()) {
      String uuid = mAdapter.getItem(position).getUuid();
      // A null or empty uuid cannot be navigated to, so a generic error is shown instead.
      if (uuid != null && !uuid.isEmpty()) {
        Navigator.navigateToMentorActivity(getActivity(), uuid);
      } else {
        Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
      }
    }
  }

  private void initViews() {
    mSwipeRefreshLayout.setOnRefreshListener(this);
    setupSwipeRefreshLayout();

    // The adapter starts with the current mUsers instance. It is wrapped in
    // ScaleInAnimationAdapter, and the wrapper is what the RecyclerView holds.
    mAdapter = new UsersAdapter(getActivity(), mUsers);
    mAdapter.setOnListItemClickListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    RecyclerView.ItemDecoration dividerItemDecoration = new LinearDividerDecoration(getActivity(), R.drawable.divider);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(dividerItemDecoration);

    ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(mAdapter);
    mRecyclerView.setAdapter(scaleInAnimationAdapter);

    mScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page) {
        // Requests are skipped during a pull-to-refresh, so scrolling cannot fetch a later page
        // while page 1 is reloading. The page number comes from the listener and is stored in
        // mPage.
        if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
          mPage = page;
          if (getResources().getBoolean(R.bool.show_identified_users)) {
            usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "");
          } else {
            usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "ROLE_MENTOR");
          }
        }
      }
    };
    mRecyclerView.addOnScrollListener(mScrollListener);
  }
}
