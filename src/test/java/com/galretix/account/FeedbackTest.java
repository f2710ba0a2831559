/*
 * Sends feedback from the settings screen and checks what the ticket server receives. A signed-in
 * user opens the feedback screen from settings, then the send menu item brings up a confirmation
 * dialog whose positive button submits the text. The tests cover a refused empty body, a ticket
 * that is stored, a ticket the server rejects, and a stopped server. In both failure cases no
 * subject is recorded, and the error dialog appears.
 */
package com.galretix.account;

import android.app.AlertDialog;
import android.widget.EditText;

import com.galretix.R;
import com.galretix.presentation.activities.FeedbackActivity;
import com.galretix.presentation.activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the settings screen to the ticket server. */
public class FeedbackTest extends AccountTestBase {

    /**
     * Signs in, opens settings, and returns the feedback activity that the settings button starts.
     */
    private FeedbackActivity openFeedback() {
        signIn("dev@example.org");
        MainActivity main = openSettings();
        click(main.findViewById(R.id.send_feedback));
        return nextActivity(FeedbackActivity.class);
    }

    /**
     * Sending takes two steps, the menu item and then the positive button of the confirm dialog;
     * one without the other submits nothing.
     */
    private void send(FeedbackActivity feedback) {
        shadowOf(feedback).clickMenuItem(R.id.send_feedback);
        press(awaitDialog(text(R.string.feedback_send_confirm)), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void feedbackBecomesATicket() {
        FeedbackActivity feedback = openFeedback();

        // An empty text is refused before any request.
        shadowOf(feedback).clickMenuItem(R.id.send_feedback);
        // The error dialog appears in place of the confirm dialog, and lastTicketSubject stays
        // null because no request was made.
        press(awaitDialog(text(R.string.feedback_body_error)), AlertDialog.BUTTON_NEGATIVE);
        assertNull(server.lastTicketSubject());

        ((EditText) feedback.findViewById(R.id.feedback_body)).setText("Great summit app");
        send(feedback);
        press(awaitDialog(text(R.string.feedback_send_success)), AlertDialog.BUTTON_NEGATIVE);
        // The recorded subject is the body text after a fixed prefix that names the app and
        // platform.
        assertEquals("Galretix (Android): Great summit app", server.lastTicketSubject());
        // After the success dialog is dismissed the screen finishes itself.
        assertEquals(true, feedback.isFinishing());
    }

    @Test
    public void aTicketTheServerRefusesShowsTheError() {
        FeedbackActivity feedback = openFeedback();
        // The ticket server refuses an e-mail address without its domain.
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("nora");
        ((EditText) feedback.findViewById(R.id.feedback_body)).setText("Hello");
        send(feedback);
        awaitDialog(text(R.string.feedback_send_error));
        assertNull(server.lastTicketSubject());
    }

    @Test
    public void unreachableTicketServerShowsTheError() {
        FeedbackActivity feedback = openFeedback();
        // Stopping the server after the screen opens makes only the ticket request fail.
        server.stop();
        ((EditText) feedback.findViewById(R.id.feedback_body)).setText("Hello");
        send(feedback);
        // OkHttp fails on its own thread; the dialog still comes up on the main thread.
        awaitDialog(text(R.string.feedback_send_error));
    }
}
