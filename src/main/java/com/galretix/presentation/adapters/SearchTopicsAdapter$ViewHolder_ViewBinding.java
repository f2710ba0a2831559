/*
 * Binds the one topicName TextView of a SearchTopicsAdapter.ViewHolder, failing if topic_name is
 * missing or is not a TextView. unbind nulls the field and may run only once, since a second call
 * throws.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class SearchTopicsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchTopicsAdapter.ViewHolder target;

  @UiThread
  public SearchTopicsAdapter$ViewHolder_ViewBinding(SearchTopicsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTopicsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicName = null;
  }
}
