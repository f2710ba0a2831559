/*
 * Finds the five views of a SearchAdapter.ViewHolder in its item layout and stores them in the
 * holder's fields. The mentor circle is kept as a plain View, while the others are cast to
 * TextView or ImageView. Every lookup is required, so a layout missing any of these ids fails when
 * the binding is built. unbind clears all five fields.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  @UiThread
  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.circle = Utils.findRequiredView(source, R.id.mentor_avatar_circle, "field 'circle'");
    target.mSearchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'mSearchTitle'", TextView.class);
    target.mSearchSubtitle = Utils.findRequiredViewAsType(source, R.id.search_subtitle, "field 'mSearchSubtitle'", TextView.class);
    target.mSearchImage = Utils.findRequiredViewAsType(source, R.id.image_search_suggestion, "field 'mSearchImage'", ImageView.class);
    target.mTopicPlaceholder = Utils.findRequiredViewAsType(source, R.id.topic_placeholder, "field 'mTopicPlaceholder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.mSearchTitle = null;
    target.mSearchSubtitle = null;
    target.mSearchImage = null;
    target.mTopicPlaceholder = null;
  }
}
