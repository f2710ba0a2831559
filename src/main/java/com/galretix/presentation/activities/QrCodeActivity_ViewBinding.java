/*
 * Binds the QR screen's toolbar, image and text views to QrCodeActivity fields and routes clicks
 * on the close button to closeQr. unbind clears those fields and the listener, and throws if
 * called a second time.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  /**
   * Kept only so unbind can detach the close button's click listener.
   */
  private View showQrCloseView;

  /**
   * Searches from the window's decor view, so it must run after the activity sets its content
   * view.
   */
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.image_qr_code, "field 'qrCodeImage'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoTextView'", TextView.class);
    // The close button is bound only for its click method; closeQr receives the clicked view.
    view = Utils.findRequiredView(source, R.id.show_qr_close, "method 'closeQr'");
    showQrCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeQr(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeActivity target = this.target;
    // Reading the target into a local and then nulling the field makes any repeated unbind call
    // fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.qrCodeImage = null;
    target.titleTextView = null;
    target.infoTextView = null;

    showQrCloseView.setOnClickListener(null);
    showQrCloseView = null;
  }
}
