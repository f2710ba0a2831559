/*
 * Wraps Android dialog building behind DialogsInterface, all with the DialogTheme style. The
 * Context is held weakly, and one progress dialog plus one alert reference are kept: every
 * alert-style method overwrites that reference, so cancelAlertDialog reaches only the most recent
 * one. The spinner is built lazily, reused while it exists, and rebuilt after hideProgressDialog
 * clears it.
 */
package com.galretix.utils.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.galretix.R;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class DialogsDelegate implements DialogsInterface{

    private static final String TAG = DialogsDelegate.class.getSimpleName();
    /**
     * Weak so this delegate never keeps the Context alive; builders read it at creation time.
     */
    @Nullable private WeakReference<Context> context;
    @Nullable private AlertDialog dialog;
    @Nullable private ProgressDialog progressDialog;

    public DialogsDelegate(@Nullable Context context){
        Timber.tag(TAG);
        this.context = new WeakReference<>(context);
    }

    @Override
    public void showProgressDialog() {
        // Repeated shows without a hide reuse one spinner rather than stacking new ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context.get(), R.style.DialogTheme);
            // Back press cannot close it; only hideProgressDialog does.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }
        progressDialog.show();
    }

    // Hides the progress dialog
    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                // Cleared only after dismiss succeeds; if it throws, the old instance stays and
                // the error is only logged.
                progressDialog = null;
            } catch (Exception e) {
                Timber.e(e.getMessage());
            }
        }
    }

    @Override
    public void showError(@Nullable String title, @Nullable String message,
                          @Nullable DialogInterface.OnClickListener clickListener) {
        // The lone OK button is the negative button; with a null listener it simply closes the
        // dialog.
        dialog = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, clickListener)
                .create();
        dialog.show();
    }

    @Override
    public void showAlert(@Nullable String title,
                          @Nullable String message,
                          @Nullable String positiveButton,
                          @Nullable String negativeButton,
                          @Nullable String neutralButton,
                          boolean hasNegativeBtn,
                          boolean hasNeutralBtn,
                          @Nullable DialogInterface.OnClickListener clickListener) {
        // One listener serves every button and must tell them apart by the which argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButton, clickListener);
        Timber.e(hasNegativeBtn +"");
        // Button text counts only when its flag is true: hasNegativeBtn false with negativeButton
        // set still gives no negative button.
        if (hasNegativeBtn) builder.setNegativeButton(negativeButton, clickListener);

        if (hasNeutralBtn) builder.setNeutralButton(neutralButton, clickListener);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showOptionsDialog(final String title,
                                  final String[] items,
                                  final int selectedItem,
                                  final DialogInterface.OnClickListener clickListener,
                                  final DialogInterface.OnCancelListener cancelListener) {

        // Unlike the other alerts this stays cancelable, so back press or outside touch fires
        // cancelListener; selectedItem -1 preselects nothing.
        dialog = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setSingleChoiceItems(items, selectedItem, clickListener)
                .setTitle(title)
                .create();
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    @Override
    public void cancelAlertDialog() {
        // Acts only on a stored dialog still on screen; cancel() also fires any OnCancelListener,
        // such as the one showOptionsDialog sets.
        if (isAlertDialogShown()) {
            try {
                //noinspection ConstantConditions
                dialog.cancel();
                dialog = null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }


    @Override
    public AlertDialog showCustomDialog(@Nullable String title,
                                        @Nullable View view,
                                        @Nullable String positiveButton,
                                        @Nullable String negativeButton,
                                        boolean hasNegativeButton,
                                        @Nullable DialogInterface.OnClickListener clickListener) {
        // Built and stored but not shown: the caller must call show() on the returned dialog, and
        // cancelAlertDialog can still close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setTitle(title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(positiveButton, clickListener);

        if (hasNegativeButton)
            builder.setNegativeButton(negativeButton, clickListener);

        dialog = builder.create();
        return dialog;
    }




    private boolean isAlertDialogShown() {
        return dialog != null && dialog.isShowing();
    }

}
