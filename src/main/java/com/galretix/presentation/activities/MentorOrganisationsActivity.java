/*
 * Shows the organisations linked to one mentor, with the mentor's name from the launching intent
 * as the toolbar title. onCreate binds the views, installs the toolbar with an Up arrow and
 * creates the presenter with this activity as its view. Every onResume wakes the presenter and
 * asks it for organisations from the launching Intent, so the list reloads each time the screen
 * returns to the foreground. Results come back through the IViewOrganisations callbacks, which
 * switch between the list and the no-data view, drive the refresh spinner and show error dialogs.
 * Tapping a row opens that organisation by its uuid.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.OrganizationsResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewOrganisations;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.OrganisationsAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.presentation.presenters.OrganisationsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

public class MentorOrganisationsActivity extends AppCompatActivity implements IViewOrganisations {

    /**
     * Intent extra key read in onCreate for the toolbar title.
     */
    public static final String MENTOR_NAME = "mentor_name";
    public static final String ORGANISATIONS = "organisations";
    /**
     * These view fields are not private because the binding class assigns them directly; they stay
     * null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.refresh_layout_items)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_items_list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.no_data_screen_view)
    public NoDataScreenView mNoDataScreenView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Loaded by the binding class from resources and used as the image of the no-data view in
     * showEmpty.
     */
    @BindDrawable(R.drawable.ic_no_favorites_image)
    Drawable mNoFavoritesDrawable;
    /**
     * Created once in onCreate and woken again on each resume before any request.
     */
    private OrganisationsPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mentor_organisations);
        ButterKnife.bind(this);

        mDialogsDelegate = new DialogsDelegate(this);
        // The activity must be started with extras: when an intent carries none, getExtras()
        // returns null and this line throws.
        mToolbar.setTitle(getIntent().getExtras().getString(MENTOR_NAME));
        setSupportActionBar(mToolbar);

        // getSupportActionBar() can return null, so the Up arrow is only enabled when an action
        // bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The presenter gets this activity as its IViewOrganisations and reports back through the
        // callbacks below.
        mPresenter = new OrganisationsPresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up (home) item closes the screen, but true is returned for every item, so none
        // is passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void unauthorized() {
        // The unauthorized case is handed to Utils.forceLogout with this activity as its context.
        Utils.forceLogout(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // wakeUp must come before the request; the request gets the whole launching Intent, so the
        // list reloads on every resume, for example when coming back from an organisation screen.
        mPresenter.wakeUp();
        mPresenter.getOrganisations(getIntent());
    }

    /**
     * This overload leaves the screen unchanged; only the list overload below updates it.
     */
    @Override
    public void showOrganisations(OrganizationsResponse response) {
    }

    @Override
    public void showOrganisations(ArrayList<Organization> organisations) {
        // A load that was empty before hid the list: it comes back in place of the no-data view.
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Each call builds a new adapter. The click listener indexes the same list that the
        // adapter shows, so a tap on row 2 opens organisations.get(2).getUuid().
        final OrganisationsAdapter adapter = new OrganisationsAdapter(organisations, this);
        adapter.setItemsOnClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Navigator.navigateToOrganisationActivity(context(), organisations.get(position).getUuid());
            }
        });

        // The layout manager is replaced on every call, so it is always vertical and not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each resume shows the list again; the divider is added only the first time.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new LinearDividerDecoration(this, R.drawable.divider));
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        // The swipe-refresh spinner is the only loading indicator: true shows it and false hides
        // it.
        mSwipeRefreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void showEmpty() {
        // The inverse of the visibility switch in showOrganisations: the list is hidden and the
        // no-data view shows a fixed title and image.
        mNoDataScreenView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoDataScreenView.setTitle(getString(R.string.no_organisations));
        mNoDataScreenView.setImage(mNoFavoritesDrawable);
    }

    /**
     * The total count is ignored on this screen.
     */
    @Override
    public void totalItems(int totalItems) {

    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        // No dialog is shown while the activity is finishing, so none is attached to a window that
        // is going away.
        if (!isFinishing()) {
            mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Tapping the dialog button cancels the dialog and clears the delegate's
                    // reference to it.
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

    /**
     * Returns the activity itself; the row click listener uses it as the context for navigation.
     */
    @Override
    public Context context() {
        return this;
    }
}
