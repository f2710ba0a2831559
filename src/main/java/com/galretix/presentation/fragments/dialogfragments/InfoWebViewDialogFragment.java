/*
 * Shows a full-screen dialog whose WebView holds either a remote page or an inline HTML string,
 * under a title, with close and OK buttons that both cancel it. The two static helpers put the
 * title and the URL or content into the argument Bundle and show the fragment. onCreateDialog then
 * reads those arguments, binds the views and loads the page. onStart stretches the dialog window
 * to fill the screen.
 */
package com.galretix.presentation.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;

public class InfoWebViewDialogFragment extends DialogFragment {

    private static final String TAG = InfoWebViewDialogFragment.class.getSimpleName();

    /**
     * Argument keys written by the static helpers and read back in onCreateDialog; only one of
     * URL_FILE or CONTENT is set by either helper.
     */
    private static final String URL_FILE = "url";
    private static final String TITLE = "title";
    private static final String CONTENT = "content";

    @BindView(R.id.webView) WebView webview;
    @BindView(R.id.webView_title) TextView titleTextView;
    @BindView(R.id.close_webView) ImageButton closeButton;
    @BindView(R.id.ok_button) Button okButton;

    /**
     * The URL is stored with putSerializable, but the value is a String, so getString in
     * onCreateDialog reads it back unchanged.
     */
    public static void newInstance(final FragmentManager fragmentManager, final String fileUrl, final String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(URL_FILE, fileUrl);
        bundle.putString(TITLE, title);
        InfoWebViewDialogFragment dialog = new InfoWebViewDialogFragment();
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * URL_FILE is left unset here, so onCreateDialog takes the inline-content branch.
     */
    public static void newInstanceWithContent(final FragmentManager fragmentManager, final String content, final String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTENT, content);
        bundle.putString(TITLE, title);
        InfoWebViewDialogFragment dialog = new InfoWebViewDialogFragment();
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is only there once the dialog has been created, so the full-screen layout is
        // applied here rather than in onCreateDialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View customDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        Bundle arguments = getArguments();

        String title = arguments.getString(TITLE);

        // No parent is given because the AlertDialog hosts the view through setView below.
        customDialog = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview_dialog, null);
        // Binding must happen before the bound fields are used below, or they are still null.
        ButterKnife.bind(this, customDialog);

        String webUrl = arguments.getString(URL_FILE);
        String content = arguments.getString(CONTENT);

        // A URL wins if both keys were present, and if neither is present the WebView stays blank;
        // inline content is loaded as UTF-8 HTML with an empty base URL.
        if (webUrl != null) webview.loadUrl(arguments.getString(URL_FILE));
        else if (content != null)
            webview.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        titleTextView.setText(title);

        // One listener serves both buttons, so close and OK behave the same and both go through
        // the cancel path.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        };

        closeButton.setOnClickListener(onClickListener);
        okButton.setOnClickListener(onClickListener);

        webview.getSettings().setJavaScriptEnabled(false);
        builder.setView(customDialog);
        // Clearing the builder title leaves the layout's own title view as the only heading.
        builder.setTitle(null);

        return builder.create();
    }
}
