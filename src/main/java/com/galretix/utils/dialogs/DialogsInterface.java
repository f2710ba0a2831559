/*
 * Declares the dialog operations that DialogsDelegate implements: a blocking spinner with show and
 * hide, error, alert, single-choice and custom-view dialogs, and cancelling the current alert. The
 * interface is package-private, so only code in this package can refer to it.
 */
package com.galretix.utils.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;

interface DialogsInterface {
    void showProgressDialog();

    void hideProgressDialog();

    void showError(@Nullable String title,
                   @Nullable String message,
                   @Nullable DialogInterface.OnClickListener clickListener);

    void showAlert(@Nullable String title,
                   @Nullable String message,
                   @Nullable String positiveButton,
                   @Nullable String negativeButton,
                   @Nullable String neutralButton,
                   boolean hasNegativeBtn,
                   boolean hasNeutralBtn,
                   @Nullable DialogInterface.OnClickListener clickListener);

    /**
     * selectedItem is the index checked when the list opens; cancelListener runs when the user
     * backs out instead of picking.
     */
    void showOptionsDialog(String title,
                           String[] items,
                           int selectedItem,
                           DialogInterface.OnClickListener listener,
                           DialogInterface.OnCancelListener cancelListener);

    void cancelAlertDialog();

    /**
     * In DialogsDelegate the returned dialog is not yet shown, unlike the other methods, so the
     * caller decides when to display it.
     */
    AlertDialog showCustomDialog(@Nullable String title,
                                        @Nullable View view,
                                        @Nullable String positiveButton,
                                        @Nullable String negativeButton,
                                        boolean hasNegativeButton,
                                        @Nullable DialogInterface.OnClickListener clickListener);
}
