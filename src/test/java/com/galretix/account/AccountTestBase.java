package com.galretix.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher or a link does, and reads what it shows. */
public abstract class AccountTestBase extends AppTestBase {

    /** Starts the splash screen with the given intent and returns the intent of the screen it opens. */
    protected Intent launch(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        return awaitStartedActivity();
    }

    protected Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return launch(intent);
    }

    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signed in already, the app opens the main screen; this taps its settings tab. */
    protected MainActivity openSettings() {
        MainActivity main = open(launch(), MainActivity.class);
        click(main.findViewById(R.id.bottom_nav_view).findViewById(R.id.navigation_settings));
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

    /** Presses a dialog button; the dialog hands the press to its listener through the looper. */
    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view; ButterKnife's debounce lets the next tap through once the looper ran. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
