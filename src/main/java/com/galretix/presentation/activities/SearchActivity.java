/*
 * Search screen that sends queries to a presenter as the user types and lists the results in a
 * paged RecyclerView. Text of more than two characters, the keyboard's search action and reaching
 * the end of the list all call SearchPresenter.search with a page number and LIMIT. The presenter
 * answers through the IViewSearch callbacks, which fill mSearchSuggestions, toggle the progress
 * bar and, through totalItems, decide whether more pages are fetched. The presenter follows the
 * activity lifecycle through wakeUp, sleep and destroy.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.galretix.R;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSearch;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.SearchAdapter;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.SearchPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

/**
 * This is the activity responsible for searching mentors, topics and organisations.
 */
public class SearchActivity extends AppCompatActivity implements IViewSearch, OnListItemClickListener {

    /**
     * Page size sent with every search request.
     */
    public static final int LIMIT = 15;

    @BindView(R.id.search_progressbar)
    ProgressBar mSearchProgressBar;

    @BindView(R.id.recycler_view_search_items)
    RecyclerView mRecyclerViewSearchItems;

    @BindView(R.id.close_search)
    ImageButton mCloseSearchButton;

    @BindView(R.id.search_text)
    EditText mSearchView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * One-based page number; emptyList resets it to 1 before each new query and the scroll
     * listener advances it when paging.
     */
    private int mPage = 1;
    /**
     * The adapter is built on this list, and showSearchSuggestions replaces its contents.
     */
    private ArrayList<SearchResponse> mSearchSuggestions = new ArrayList<>();
    private SearchPresenter mPresenter;
    private SearchAdapter mSearchAdapter;
    /**
     * Set by totalItems; it is false until the first total arrives, so the scroll listener
     * requests no further pages before then.
     */
    private boolean shouldGetNextPage;

    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    private DialogsDelegate mDialogsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);
        // The views are bound before the presenter is created, and setupRecyclerView below needs
        // both.
        mPresenter = new SearchPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);

        // Set the title above the logo on toolbar
        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Must come after the presenter is created because it sends the first search.
        setupRecyclerView();

        LatoRegular = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato);
        LatoHeavy = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_heavy);

        mSearchView.setTypeface(LatoRegular);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        // The presenter sleeps while the screen is paused and is woken again in onResume.
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void unauthorized() {
        // Called by the presenter when the server rejects the user's authorisation; the user is
        // logged out.
        Utils.forceLogout(this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showSearchSuggestions(ArrayList<SearchResponse> results) {
        // The contents are swapped in place, so the list object handed to the adapter in
        // setupRecyclerView stays the same one.
        this.mSearchSuggestions.clear();
        this.mSearchSuggestions.addAll(results);
        this.mRecyclerViewSearchItems.setVisibility(View.VISIBLE);
        this.mSearchAdapter.updateAdapter(this.mSearchSuggestions);
    }

    @Override
    public void totalItems(int total) {
        // This is for paging:
        // check if the suggestions list is smaller than total to get the next page
        shouldGetNextPage = mSearchSuggestions.size() < total;
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            mSearchProgressBar.setVisibility(View.VISIBLE);
        } else {
            mSearchProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Hides the list and reports the empty result in a short toast.
        mRecyclerViewSearchItems.setVisibility(View.GONE);
        Toast.makeText(this, this.getString(R.string.nothing_found_search), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRequestError(ErrorType type, String title, String errorMessage) {
        // The dialog button cancels the dialog and also tells the delegate to drop its alert.
        mDialogsDelegate.showError(title, errorMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close search and go back
        Utils.hideKeyboard(this, mSearchView);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fires on every edit and always resets to page 1. Only text longer than two characters, such
     * as "abc", starts a search; shorter text leaves the current list on screen.
     */
    @OnTextChanged(R.id.search_text) void watchTextLength(CharSequence text) {
        emptyList();
        if (text.length() > 2) {
            mPresenter.search(mPage, LIMIT, text.toString());
        }
    }

    /**
     * Every editor action resets to page 1 and hides the keyboard, but only the search action
     * sends a query, with no length limit. Returning true marks the action as handled.
     */
    @OnEditorAction(R.id.search_text) boolean setActionSearch(int actionId) {
        emptyList();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mPresenter.search(mPage, LIMIT, mSearchView.getText().toString());
        }
        Utils.hideKeyboard(this, mSearchView);
        return true;
    }

    /**
     * Setting empty text fires watchTextLength, which resets the page and sends no search because
     * the text is too short.
     */
    @OnClick(R.id.close_search) void closeSearch() {
        emptyList();
        mSearchView.setText("");
    }

    /**
     * Only the page counter is reset; the list itself is replaced when the next results arrive.
     */
    private void emptyList() {
        mPage = 1;
    }

    /**
     * Builds the list on mSearchSuggestions with dividers and an endless-scroll listener, then
     * requests page 1 for the fixed query "h", so results appear before anything is typed.
     */
    private void setupRecyclerView() {

        mSearchAdapter = new SearchAdapter(mSearchSuggestions, this);
        mSearchAdapter.setItemsOnClickListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerViewSearchItems.setLayoutManager(layoutManager);
        mRecyclerViewSearchItems.addItemDecoration(new LinearDividerDecoration(this, R.drawable.divider));
        mRecyclerViewSearchItems.setAdapter(mSearchAdapter);
        mRecyclerViewSearchItems.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Load the next page while more results are available
                if (shouldGetNextPage) {
                    // The page number comes from the scroll listener, and the query is whatever
                    // text the field holds at that moment.
                    mPage = current_page;
                    mPresenter.search(mPage, LIMIT, mSearchView.getText().toString());
                }
            }
        });

        // Load initial suggestions
        mPresenter.search(mPage, LIMIT, "h");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Type 1 opens an organisation by uuid, type 2 a topic by title and numeric id, and any
        // other type a mentor by uuid. The search screen itself stays open.
        SearchResponse item = mSearchSuggestions.get(position);
        switch (item.getType()) {
            case 1:
                Navigator.navigateToOrganisationActivity(this, item.getUu_id());
                break;
            case 2:
                Navigator.navigateToTopicActivity(this, item.getTitle(), String.valueOf(item.getId()));
                break;
            default:
                // Navigate straight to mentor
                Navigator.navigateToMentorActivity(this, item.getUu_id());
                break;
        }
        // When item click, close search
        Utils.hideKeyboard(this, mSearchView);
    }


    @Override
    public Context context() {
        // Gives the presenter a Context, which is this activity.
        return this;
    }

}
