/*
 * Connects StartActivity's annotated fields and click handlers to the views of its layout: each id
 * is looked up in a source view, cast to the field's type and stored on the activity. Four of
 * those views also get click listeners that call the matching activity method, and their
 * references are kept here so unbind can detach those listeners. Binding happens once, in the
 * constructor; unbind then clears every field and may run only once per instance.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View welcomeStartView;
  private View mentorLoginView;
  private View magicLoginView;
  private View skipThisView;

  /**
   * With no source given, lookups search the whole window through its decor view, so
   * setContentView must have run first.
   */
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is not in the source
    // view, rather than leaving the field null.
    target.mWelcomeLayout = Utils.findRequiredView(source, R.id.welcome_layout, "field 'mWelcomeLayout'");
    target.mEmailStartLayout = Utils.findRequiredView(source, R.id.email_start_layout, "field 'mEmailStartLayout'");
    target.mWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.welcome_title, "field 'mWelcomeTitle'", TextView.class);
    target.mWelcomeText = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'mWelcomeText'", TextView.class);
    // The description names both the field and the handler because one view serves both, and the
    // same view is then cast for the field.
    view = Utils.findRequiredView(source, R.id.welcome_start_button, "field 'mWelcomeStartButton' and method 'welcomeStart'");
    target.mWelcomeStartButton = Utils.castView(view, R.id.welcome_start_button, "field 'mWelcomeStartButton'", Button.class);
    welcomeStartView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so
    // welcomeStart is not run twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.welcomeStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.mentor_login_text, "field 'mMentorLoginText' and method 'mentorSignin'");
    target.mMentorLoginText = Utils.castView(view, R.id.mentor_login_text, "field 'mMentorLoginText'", TextView.class);
    mentorLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mentorSignin();
      }
    });
    target.mWelcomeTextShort = Utils.findRequiredViewAsType(source, R.id.welcome_text_short, "field 'mWelcomeTextShort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.magiclogin_button, "field 'mMagicButton' and method 'navigateToMagicLogin'");
    target.mMagicButton = Utils.castView(view, R.id.magiclogin_button, "field 'mMagicButton'", Button.class);
    magicLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToMagicLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_this_text, "field 'mSkipThis' and method 'secondaryOptionClick'");
    target.mSkipThis = Utils.castView(view, R.id.skip_this_text, "field 'mSkipThis'", TextView.class);
    skipThisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondaryOptionClick();
      }
    });
    target.mBackgroundView1 = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view_1, "field 'mBackgroundView1'", ImageView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view, "field 'mBackgroundView'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // Reading target into a local before clearing the field lets the fields below still be nulled,
    // while a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWelcomeLayout = null;
    target.mEmailStartLayout = null;
    target.mWelcomeTitle = null;
    target.mWelcomeText = null;
    target.mWelcomeStartButton = null;
    target.mMentorLoginText = null;
    target.mWelcomeTextShort = null;
    target.mMagicButton = null;
    target.mSkipThis = null;
    target.mBackgroundView1 = null;
    target.mBackgroundView = null;

    // Listeners are removed so the views no longer reach the activity through its handlers after
    // unbinding.
    welcomeStartView.setOnClickListener(null);
    welcomeStartView = null;
    mentorLoginView.setOnClickListener(null);
    mentorLoginView = null;
    magicLoginView.setOnClickListener(null);
    magicLoginView = null;
    skipThisView.setOnClickListener(null);
    skipThisView = null;
  }
}
