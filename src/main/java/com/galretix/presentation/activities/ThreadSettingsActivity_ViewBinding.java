/*
 * Wires ThreadSettingsActivity's toolbar, three title labels and four buttons to views found under
 * one root view, and sends each button's click to an activity method. The one-argument constructor
 * searches from the window's decor view, so it needs the activity's content view to be set first.
 * Each button's view is also held in a field here, because unbind() clears the activity's fields
 * first and still needs these views to detach the click listeners afterwards. unbind() may run
 * only once per binding.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the activity_thread_settings views into ThreadSettingsActivity's fields and routes the
 * subject, members, exit and delete buttons to their handlers. unbind() reverses both.
 */
public class ThreadSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private ThreadSettingsActivity target;

  /**
   * Copies of the button views that unbind() uses to remove the listeners after the activity's own
   * button fields have been nulled.
   */
  private View subjectButtonView;
  private View membersButtonView;
  private View exitButtonView;
  private View deleteButtonView;

  @UiThread
  public ThreadSettingsActivity_ViewBinding(ThreadSettingsActivity target) {
    // The decor view is the window's root, so every id below is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadSettingsActivity_ViewBinding(final ThreadSettingsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class fails here with an exception, and the quoted text
    // names the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'mGroupTitle'", TextView.class);
    // Found as a plain View first so that one reference can be cast into the field, stored for
    // unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.subject_button, "field 'mSubjectButton' and method 'showInfo'");
    target.mSubjectButton = Utils.castView(view, R.id.subject_button, "field 'mSubjectButton'", Button.class);
    subjectButtonView = view;
    // The debouncing listener ignores taps that follow one another too closely, so a quick double
    // tap runs showInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_button, "field 'mMembersButton' and method 'showMembers'");
    target.mMembersButton = Utils.castView(view, R.id.members_button, "field 'mMembersButton'", Button.class);
    membersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMembers();
      }
    });
    target.mSecurityTitle = Utils.findRequiredViewAsType(source, R.id.security_title, "field 'mSecurityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exit_button, "field 'mExitButton' and method 'exitGroup'");
    target.mExitButton = Utils.castView(view, R.id.exit_button, "field 'mExitButton'", Button.class);
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'deleteGroup'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadSettingsActivity target = this.target;
    // Guards against a second call, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mGroupTitle = null;
    target.mSubjectButton = null;
    target.mMembersButton = null;
    target.mSecurityTitle = null;
    target.mExitButton = null;
    target.mDeleteButton = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    subjectButtonView.setOnClickListener(null);
    subjectButtonView = null;
    membersButtonView.setOnClickListener(null);
    membersButtonView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
