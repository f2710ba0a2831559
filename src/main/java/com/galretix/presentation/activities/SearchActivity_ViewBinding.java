/*
 * Wires SearchActivity's fields and handlers to its layout and undoes that wiring. The close
 * button calls closeSearch through a click listener that ignores rapid repeat clicks. The search
 * field gets an editor-action listener that calls setActionSearch and a text watcher that calls
 * watchTextLength on each change. The views and the watcher are kept in fields so unbind can
 * detach exactly these listeners after it nulls the activity's fields.
 */
package com.galretix.presentation.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View closeSearchView;

  private View searchTextView;

  /**
   * The same watcher instance is needed to remove it again in unbind.
   */
  private TextWatcher searchTextWatcher;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'mSearchProgressBar'", ProgressBar.class);
    target.mRecyclerViewSearchItems = Utils.findRequiredViewAsType(source, R.id.recycler_view_search_items, "field 'mRecyclerViewSearchItems'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_search, "field 'mCloseSearchButton' and method 'closeSearch'");
    target.mCloseSearchButton = Utils.castView(view, R.id.close_search, "field 'mCloseSearchButton'", ImageButton.class);
    closeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_text, "field 'mSearchView', method 'setActionSearch', and method 'watchTextLength'");
    target.mSearchView = Utils.castView(view, R.id.search_text, "field 'mSearchView'", EditText.class);
    searchTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // setActionSearch always returns true, telling the field that the action was consumed.
        return target.setActionSearch(p1);
      }
    });
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs for every change, including the empty text that closeSearch sets.
        target.watchTextLength(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchProgressBar = null;
    target.mRecyclerViewSearchItems = null;
    target.mCloseSearchButton = null;
    target.mSearchView = null;
    target.mToolbar = null;

    // The listeners are detached from the views, which outlive this binding, so they no longer
    // call into the activity.
    closeSearchView.setOnClickListener(null);
    closeSearchView = null;
    ((TextView) searchTextView).setOnEditorActionListener(null);
    ((TextView) searchTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchTextView = null;
  }
}
