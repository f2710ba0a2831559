/*
 * Delivers a Firebase data message to the app's messaging service through Robolectric and checks
 * the notification it posts: its title and text come from the message, and tapping it opens
 * MainActivity. The message is built as an intent carrying the same action and extras that
 * Firebase hands a FirebaseMessagingService.
 */
package com.galretix.calls;

import android.app.Notification;
import android.content.Intent;

import com.galretix.data.services.MyFirebaseMessagingService;
import com.galretix.presentation.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A thread message pushed to the app becomes a notification that opens the main screen.
 */
public class PushTest extends CallsTestBase {

    @Test
    public void threadMessagePushShowsANotification() {
        signIn("dev@example.org");
        // The action routes the intent to the service's message handling, and each data key
        // becomes an extra; the underscored keys carry the thread id, title, body, type and badge
        // that the notification is built from.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("from", "server").putExtra("_thread_uuid", "th-founders")
                .putExtra("_title", "Founders").putExtra("_body", "Anna: see you at the summit")
                .putExtra("_type", "1").putExtra("_badge", "3");
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1, which hands the push intent to the service.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        // The notification may be posted after startCommand returns, so the test polls until
        // exactly one is present instead of reading it at once.
        waitFor(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("Founders", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna: see you at the summit", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the content PendingIntent returns the intent it wraps, so the test can
        // check which activity a tap would start.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
