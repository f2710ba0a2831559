package com.galretix.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher or a link does, and reads what it shows. */
public abstract class AccountTestBase extends AppTestBase {

    /** Signed in already, the app opens the main screen; this taps its settings tab. */
    protected MainActivity openSettings() {
        MainActivity main = launchMain();
        tapNavigationItem(main, R.id.navigation_settings);
        waitFor(() -> main.findViewById(R.id.scrollView) != null && main.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Waits for a showing dialog whose message is the given text. */
    protected AlertDialog awaitDialog(String message) {
        AlertDialog[] found = new AlertDialog[1];
        try {
            waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    found[0] = (AlertDialog) dialog;
                    return true;
                }
            }
            return false;
            });
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog) shown.append(" [").append(shadowOf((AlertDialog) dialog).getMessage()).append(dialog.isShowing() ? "]" : " (closed)]");
            }
            throw new AssertionError("no dialog \"" + message + "\"; shown:" + shown);
        }
        return found[0];
    }

    /** Checks that no progress dialog is left showing. */
    protected static void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
