/*
 * Creates threads from the recipients screen, reached from the conversations' new-thread button.
 * With two people picked, OK leads to the thread info screen for a subject and then back to the
 * main screen with the "chat" action, and the server holds a group owned by dev with three
 * members. With one person picked, OK opens the private thread screen directly. Each pick gives a
 * typed query and then the name to choose.
 */
package com.galretix.threads;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.R;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.ThreadActivity;
import com.galretix.presentation.activities.ThreadInfoActivity;
import com.galretix.presentation.activities.ThreadRecipientsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** New threads from the recipients screen. */
public class NewThreadTest extends ThreadsTestBase {

    private ThreadRecipientsActivity openRecipients() {
        MainActivity main = startAtConversations();
        main.findViewById(R.id.new_thread_button).performClick();
        // Returns the recipients screen the button started, so the tests can pick people on it.
        return awaitStartedActivity(ThreadRecipientsActivity.class);
    }

    @Test
    public void groupIsCreatedWithTwoPeople() {
        ThreadRecipientsActivity recipients = openRecipients();
        pick(recipients, "ann", "Anna Berg");
        pick(recipients, "bru", "Bruno Costa");
        shadowOf(recipients).clickMenuItem(R.id.menu_button_ok);

        ThreadInfoActivity info = awaitStartedActivity(ThreadInfoActivity.class);
        // The info screen's title joins the picked names with ", " in the order they were picked.
        assertEquals("Anna Berg, Bruno Costa", ((TextView) info.findViewById(R.id.toolbar_title)).getText().toString());
        ((EditText) info.findViewById(R.id.edittext_subject)).setText("Pitch practice");
        shadowOf(info).clickMenuItem(R.id.menu_button_ok);

        Intent main = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After the group is saved, the main screen is started with the action "chat".
        assertEquals("chat", main.getAction());
        ThreadsResponse.Thread group = serverThread("Pitch practice");
        assertNotNull(group);
        // Type 2 is the group case here; the private thread below has type 1.
        assertEquals(2, group.getType());
        assertEquals("u-dev", group.getOwnerUuid());
        // Compared as sets, so order does not matter. The creator, u-dev, is a member without
        // being picked.
        assertEquals(new HashSet<>(Arrays.asList("u-dev", "u-anna", "u-bruno")), new HashSet<>(members(group.getUuid())));
    }

    @Test
    public void onePersonOpensThePrivateThread() {
        ThreadRecipientsActivity recipients = openRecipients();
        pick(recipients, "bru", "Bruno Costa");
        shadowOf(recipients).clickMenuItem(R.id.menu_button_ok);

        ThreadActivity thread = awaitStartedActivity(ThreadActivity.class);
        assertEquals("Bruno Costa", ((TextView) thread.findViewById(R.id.toolbar_title)).getText().toString());
        // The private thread is found on the server by Bruno's name.
        ThreadsResponse.Thread privateThread = serverThread("Bruno Costa");
        assertNotNull(privateThread);
        assertEquals(1, privateThread.getType());
        // The thread screen receives the server's thread uuid as its extra.
        assertEquals(privateThread.getUuid(), thread.getIntent().getStringExtra(ThreadActivity.THREAD_UUID));
    }
}
