/*
 * Checks the settings screen that MainActivity shows for each role and the actions it starts. A
 * mentor sees the online status, hide-profile and organisation sections, and the status dialog
 * either reports that there is no active duty or opens availability, even after the activity is
 * recreated. An identified user sees the terms dialog, the about screen and the Twitter link.
 * Dialogs are looked up by tag in the settings fragment's child fragment manager after idling the
 * main looper.
 */
package com.galretix.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorOrganisationsActivity;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.presentation.fragments.dialogfragments.MentorOnlineDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, its sections by role and its actions. */
public class SettingsTest extends AccountTestBase {

    /**
     * The settings screen is the fragment in fragment_container once the settings tab has been
     * tapped.
     */
    private static Fragment settings(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private DialogFragment dialog(MainActivity main, String tag) {
        // The dialog fragment is added by a commit that runs on the main looper, so idling first
        // makes it findable.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) settings(main).getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns and removes the next started intent, so each call sees a newer start.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mentorSeesAndUsesTheMentorSections() {
        signIn("anna@example.org");
        MainActivity main = openSettings();
        Button status = main.findViewById(R.id.change_mentor_online_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        // Anna's mentor account is online on the server, so the button reads online and the
        // indicator is selected.
        assertEquals("Mentor status: online", status.getText().toString());
        assertTrue(main.findViewById(R.id.mentor_online_indicator).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mentor_organisations_settings).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_as_user).getVisibility());

        // Hiding the profile is a change on the server.
        click(main.findViewById(R.id.mentor_hide_profile));
        waitFor(() -> new HeippaRetrofitApi().getUserService().getAccountProfile().blockingFirst().getUser().isHidden());

        // Going offline needs an active duty; there is none.
        click(status);
        // The dialog offers both set_offline and set_online.
        DialogFragment online = dialog(main, "MentorOnlineDialogFragment");
        click(online.getDialog().findViewById(R.id.set_offline));
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains(text(R.string.cant_find_active_duty)));
        click(status);
        click(dialog(main, "MentorOnlineDialogFragment").getDialog().findViewById(R.id.set_online));
        // Going online opens the availability screen rather than changing the status at once.
        assertEquals(AvailabilityActivity.class.getName(), started().getComponent().getClassName());

        click(main.findViewById(R.id.mentor_organisations_settings));
        Intent organisations = started();
        assertEquals(MentorOrganisationsActivity.class.getName(), organisations.getComponent().getClassName());
        // The organisations screen gets Anna's two organisations as a parcelable list extra.
        assertEquals(2, organisations.getParcelableArrayListExtra(MentorOrganisationsActivity.ORGANISATIONS).size());
    }

    @Test
    public void theStatusDialogOpenInARotationLeavesTheStatusWorking() {
        signIn("anna@example.org");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        tapNavigationItem(controller.get(), R.id.navigation_settings);
        waitFor(() -> controller.get().findViewById(R.id.change_mentor_online_status).isShown());
        click(controller.get().findViewById(R.id.change_mentor_online_status));
        assertNotNull(dialog(controller.get(), "MentorOnlineDialogFragment"));

        // recreate simulates a rotation; the old dialog must not come back with the new activity.
        MainActivity main = controller.recreate().get();
        assertNull(dialog(main, "MentorOnlineDialogFragment"));
        waitFor(() -> main.findViewById(R.id.change_mentor_online_status).isShown());
        click(main.findViewById(R.id.change_mentor_online_status));
        // The status button must work again in the recreated activity, which it proves by opening
        // availability.
        click(dialog(main, "MentorOnlineDialogFragment").getDialog().findViewById(R.id.set_online));
        assertEquals(AvailabilityActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void identifiedUserSeesTermsAboutAndLinks() {
        signIn("dev@example.org");
        MainActivity main = openSettings();
        assertEquals(View.GONE, main.findViewById(R.id.mentor_organisations_settings).getVisibility());
        assertEquals(text(R.string.settings_edit_profile), ((TextView) main.findViewById(R.id.edit_profile)).getText().toString());

        click(main.findViewById(R.id.terms_conditions));
        DialogFragment terms = dialog(main, "InfoWebViewDialogFragment");
        // The dialog shows the title in upper case.
        assertEquals(text(R.string.terms_title).toUpperCase(),
                ((TextView) terms.getDialog().findViewById(R.id.webView_title)).getText().toString());
        assertEquals(text(R.string.service_terms_url), shadowOf((android.webkit.WebView) terms.getDialog().findViewById(R.id.webView)).getLastLoadedUrl());
        terms.dismiss();

        click(main.findViewById(R.id.info));
        // The about entry opens a libraries screen that is matched only by part of its class name.
        assertTrue(started().getComponent().getClassName().contains("LibsActivity"));

        click(main.findViewById(R.id.twitter_page));
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The Twitter entry opens an ACTION_VIEW intent for the public page.
        assertEquals("https://twitter.com/Sampleco", link.getDataString());
    }
}
