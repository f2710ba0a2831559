/*
 * Looks up the endorsement row's views and stores them in the EndorsementViewHolder. It also wires
 * the topic name to the holder's openTopic method and the thumb button to its endorse method. The
 * two clicked views are kept in fields here, because unbind needs them to detach the listeners
 * after the holder's references are cleared. Calling unbind a second time throws, since the first
 * call nulls the target.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorItemAdapter$EndorsementViewHolder_ViewBinding implements Unbinder {
  private MentorItemAdapter.EndorsementViewHolder target;

  private View endorsementNameView;

  private View endorsementThumbView;

  public MentorItemAdapter$EndorsementViewHolder_ViewBinding(
      final MentorItemAdapter.EndorsementViewHolder target, View source) {
    this.target = target;

    View view;
    target.mThumbContainer = Utils.findRequiredView(source, R.id.endorsement_thumb_container, "field 'mThumbContainer'");
    // One lookup serves both the field and the click method. That is why the description names
    // both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.endorsement_name, "field 'mEndorsementName' and method 'openTopic'");
    target.mEndorsementName = Utils.castView(view, R.id.endorsement_name, "field 'mEndorsementName'", TextView.class);
    endorsementNameView = view;
    // The debouncing listener drops a tap that comes right after another, so one press does not
    // fire openTopic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openTopic(clicked);
      }
    });
    target.mEndorsementNumber = Utils.findRequiredViewAsType(source, R.id.number_endorsements, "field 'mEndorsementNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endorsement_thumb, "field 'mEndorsementThumb' and method 'endorse'");
    target.mEndorsementThumb = Utils.castView(view, R.id.endorsement_thumb, "field 'mEndorsementThumb'", ImageButton.class);
    endorsementThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.endorse(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MentorItemAdapter.EndorsementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbContainer = null;
    target.mEndorsementName = null;
    target.mEndorsementNumber = null;
    target.mEndorsementThumb = null;

    // Removing the listeners detaches the anonymous classes, which hold the holder, from the views
    // that outlive this binding.
    endorsementNameView.setOnClickListener(null);
    endorsementNameView = null;
    endorsementThumbView.setOnClickListener(null);
    endorsementThumbView = null;
  }
}
