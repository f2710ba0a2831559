/*
 * Connects ThreadInfoActivity's view fields to the views with matching ids and sends clicks on the
 * thread image to changeThreadImage; unbind undoes both. A missing view, or one of the wrong type,
 * fails with a message that names the field involved. unbind clears the stored target first, so a
 * second call throws.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadInfoActivity_ViewBinding implements Unbinder {
  private ThreadInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View threadImageView;

  @UiThread
  public ThreadInfoActivity_ViewBinding(ThreadInfoActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadInfoActivity_ViewBinding(final ThreadInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTextviewInfo = Utils.findRequiredViewAsType(source, R.id.textview_info, "field 'mTextviewInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.thread_image, "field 'mThreadImage' and method 'changeThreadImage'");
    target.mThreadImage = Utils.castView(view, R.id.thread_image, "field 'mThreadImage'", ImageView.class);
    threadImageView = view;
    // The debouncing listener collapses rapid repeated taps, so a burst of taps starts the
    // permission check once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeThreadImage();
      }
    });
    target.mEdittextSubject = Utils.findRequiredViewAsType(source, R.id.edittext_subject, "field 'mEdittextSubject'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadInfoActivity target = this.target;
    // Because target is nulled right after this check, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mTextviewInfo = null;
    target.mThreadImage = null;
    target.mEdittextSubject = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    threadImageView.setOnClickListener(null);
    threadImageView = null;
  }
}
