/*
 * Connects QrScanActivity's view fields to the views of its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * in the given root and assigns it to its field, and fails with a message naming the field when a
 * view is missing or of the wrong type. unbind nulls every field and works once only.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.galretix.R;

public class QrScanActivity_ViewBinding implements Unbinder {
  private QrScanActivity target;

  public QrScanActivity_ViewBinding(QrScanActivity target) {
    // The window's decor view is searched, so setContentView must already have run when this is
    // constructed.
    this(target, target.getWindow().getDecorView());
  }

  public QrScanActivity_ViewBinding(QrScanActivity target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mQrCodeReaderView = Utils.findRequiredViewAsType(source, R.id.qrcode_reader_view, "field 'mQrCodeReaderView'", QRCodeReaderView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.qr_status_text, "field 'statusText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.qr_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.resultImage = Utils.findRequiredViewAsType(source, R.id.qr_result_image, "field 'resultImage'", ImageView.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.qr_result_text, "field 'resultText'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.qr_user_image, "field 'userImage'", ImageView.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.qr_username, "field 'usernameText'", TextView.class);
  }

  @Override
  public void unbind() {
    QrScanActivity target = this.target;
    // Because target is cleared below, a second unbind throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mQrCodeReaderView = null;
    target.statusText = null;
    target.progressBar = null;
    target.resultImage = null;
    target.resultText = null;
    target.userImage = null;
    target.usernameText = null;
  }
}
