/*
 * Logs a mentor in by name and password and checks where the screen goes next. An empty password
 * is flagged on the field before any request. A correct password shows a success dialog whose
 * positive button opens the availability screen and leaves the mentor's uuid and role in Hawk. A
 * wrong password shows the login error and leaves no progress indicator and no key.
 */
package com.galretix.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.galretix.R;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.presentation.activities.LoginMentorActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mentor password login; nothing in the app starts the screen, so the test does. */
public class MentorLoginTest extends AccountTestBase {

    @Test
    public void mentorLogsInAndGoesOnToAvailability() {
        // The activity is built directly with setup(), so it runs through create, start and resume
        // like a launched screen.
        LoginMentorActivity login = Robolectric.buildActivity(LoginMentorActivity.class).setup().get();
        EditText name = login.findViewById(R.id.user_name_login);
        EditText password = login.findViewById(R.id.user_password);

        // A missing password is caught before any request.
        name.setText("anna");
        shadowOf(login).clickMenuItem(R.id.login_mentor);
        // The error is set on the TextInputLayout around the field, not on the EditText.
        assertEquals(text(R.string.password_required), ((TextInputLayout) login.findViewById(R.id.text_input_layout_password)).getError());

        password.setText("mentor123");
        shadowOf(login).clickMenuItem(R.id.login_mentor);
        // The next activity starts only after the success dialog is confirmed, so the dialog must
        // be pressed before reading it.
        press(awaitDialog(text(R.string.mentor_login_success)), AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AvailabilityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u-anna", Hawk.get("galretix_user_uuid"));
        // A password login marks the user as a mentor, unlike the e-mail logins.
        assertEquals(true, Hawk.get("galretix_user_is_mentor"));
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndEndsTheProgress() {
        LoginMentorActivity login = Robolectric.buildActivity(LoginMentorActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_login)).setText("anna");
        ((EditText) login.findViewById(R.id.user_password)).setText("wrong");
        shadowOf(login).clickMenuItem(R.id.login_mentor);

        awaitDialog(text(R.string.error_login));
        // The progress shown while the request ran must be gone once the error appears.
        assertNoProgressShowing();
        assertNull(Hawk.get("galretix_user_apikey"));
    }
}
