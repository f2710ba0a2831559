/*
 * Wires a ProfileTopicsAdapter.ViewHolder to its item layout. The constructor finds the delete
 * button and the topic name views in the source view and stores them in the holder's fields. It
 * also sends clicks on the delete button to the holder's deleteTopic method. unbind reverses all
 * of this once, nulling the fields and removing the click listener.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ProfileTopicsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfileTopicsAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View deleteTopicView;

  @UiThread
  public ProfileTopicsAdapter$ViewHolder_ViewBinding(ProfileTopicsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails if delete_topic is missing from the layout, and castView fails if the view
    // is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.delete_topic, "field 'deleteTopicButton' and method 'deleteTopic'");
    target.deleteTopicButton = Utils.castView(view, R.id.delete_topic, "field 'deleteTopicButton'", ImageButton.class);
    deleteTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteTopic(p0);
      }
    });
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileTopicsAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteTopicButton = null;
    target.topicName = null;

    deleteTopicView.setOnClickListener(null);
    deleteTopicView = null;
  }
}
