/*
 * Fills the four view fields of InfoWebViewDialogFragment by looking up their ids in the inflated
 * layout, and clears them again on unbind.
 */
package com.galretix.presentation.fragments.dialogfragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class InfoWebViewDialogFragment_ViewBinding implements Unbinder {
    private InfoWebViewDialogFragment target;

    public InfoWebViewDialogFragment_ViewBinding(InfoWebViewDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", WebView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.webView_title, "field 'titleTextView'", TextView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_webView, "field 'closeButton'", ImageButton.class);
        target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", Button.class);
    }

    @Override
    public void unbind() {
        InfoWebViewDialogFragment target = this.target;
        // unbind works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.titleTextView = null;
        target.closeButton = null;
        target.okButton = null;
    }
}
