/*
 * Covers the open thread screen against the test server. The tests send text alone and text with
 * an uploaded picture, deliver a push while the thread is open, pick pictures whose upload fails,
 * and send while an upload is still running. The assertions read the thread's messages back from
 * the server and check the last one's body, sender, type and image URL. A text-only send is
 * expected as type 1 and a send with an uploaded picture as type 3, so the type tells the two
 * apart.
 */
package com.galretix.threads;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galretix.R;
import com.galretix.data.local.wrapper.SendThreadMessageWrapper;
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.data.services.MyFirebaseMessagingService;
import com.galretix.presentation.activities.ThreadActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reading a thread, sending to it, and a pushed message reaching the open thread. */
public class ThreadTest extends ThreadsTestBase {

    private List<ThreadMessagesResponse.Message> serverMessages(String threadUuid) {
        // Blocks on the chat service's first emission; the tests treat the list's last element as
        // the message just sent.
        return chat().getThreadMessages(threadUuid).blockingFirst().getMessages();
    }

    @Test
    public void sentMessageIsListedByTheServer() {
        ThreadActivity thread = openThread("Founders circle");
        ((EditText) thread.findViewById(R.id.edit_message)).setText("Demo day is on Friday");
        thread.findViewById(R.id.send_button).performClick();

        View chatList = thread.findViewById(R.id.chat_list);
        await(() -> shown(chatList).contains("Demo day is on Friday"));
        // The input must be empty once the send has gone through.
        assertEquals("", ((EditText) thread.findViewById(R.id.edit_message)).getText().toString());
        List<ThreadMessagesResponse.Message> messages = serverMessages("th-founders");
        ThreadMessagesResponse.Message last = messages.get(messages.size() - 1);
        assertEquals("Demo day is on Friday", last.getMessageBody());
        assertEquals("u-dev", last.getSenderUuid());
        assertEquals(1, last.getType());
    }

    @Test
    public void pushedMessageShowsInTheOpenThread() {
        ThreadActivity thread = openThread("Founders circle");
        // The message is posted through the API rather than typed on the screen, so the screen did
        // not send it itself.
        chat().sendThreadMessage("th-founders", new SendThreadMessageWrapper("Slides are in the drive", null)).blockingFirst();

        Map<String, String> data = new HashMap<>();
        // The _thread_uuid key carries th-founders, the uuid of the thread that is open.
        data.put("_thread_uuid", "th-founders");
        data.put("_title", "Founders circle");
        data.put("_body", "Slides are in the drive");
        // setupService creates the messaging service, and onMessageReceived is then called
        // directly with the built message instead of going through Firebase delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("push", data));

        await(() -> shown(thread.findViewById(R.id.chat_list)).contains("Slides are in the drive"));
    }

    @Test
    public void imageIsSentThroughTheMediaServer() {
        ThreadActivity thread = openThread("Founders circle");
        String imageId = pickImage(thread, thread.findViewById(R.id.message_attachement), "mImageIdentifier");
        // Picking the picture shows the attachment container before anything is sent.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.image_attachment_container).getVisibility());

        ((EditText) thread.findViewById(R.id.edit_message)).setText("Our stand at the summit");
        thread.findViewById(R.id.send_button).performClick();
        await(() -> shown(thread.findViewById(R.id.chat_list)).contains("Our stand at the summit"));
        List<ThreadMessagesResponse.Message> messages = serverMessages("th-founders");
        ThreadMessagesResponse.Message last = messages.get(messages.size() - 1);
        assertEquals(3, last.getType());
        assertTrue(last.getMessageImageUrl(), last.getMessageImageUrl().endsWith("/media/images/" + imageId));
    }

    /** Native graphics, so that the preview can't show the unsent file and shows the failure's picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTheServerDoesNotGetIsNotAttached() {
        ThreadActivity thread = openThread("Founders circle");
        View opener = thread.findViewById(R.id.message_attachement);
        ImageView preview = thread.findViewById(R.id.image_attachment_ready);
        // picture(7) writes a 7-byte file, and deleting it leaves a Uri with no file behind it, so
        // the upload must fail.
        File gone = picture(7);
        assertTrue(gone.delete());
        // null means the failure put a picture back in the preview before any identifier was kept.
        assertNull(pickUnsentFile(thread, opener, preview, "mImageIdentifier", gone));
        // The media server takes images up to 1 MB.
        assertNull(pickUnsentFile(thread, opener, preview, "mImageIdentifier", picture((1 << 20) + 1)));
    }

    @Test
    public void messageSentDuringAnUploadLeavesTheNextWithoutThePicture() {
        ThreadActivity thread = openThread("Founders circle");
        EditText text = thread.findViewById(R.id.edit_message);
        // pickFile returns right after handing back the pick result without waiting for the
        // upload, so the first send can happen while the upload is still running.
        pickFile(thread, thread.findViewById(R.id.message_attachement), picture(7));
        text.setText("Before the picture is up");
        thread.findViewById(R.id.send_button).performClick();
        await(() -> shown(thread.findViewById(R.id.chat_list)).contains("Before the picture is up"));

        text.setText("Only words here");
        thread.findViewById(R.id.send_button).performClick();
        await(() -> shown(thread.findViewById(R.id.chat_list)).contains("Only words here"));
        List<ThreadMessagesResponse.Message> messages = serverMessages("th-founders");
        // Type 1 is the text-only type seen in sentMessageIsListedByTheServer, so the picture from
        // the earlier pick must not be attached to this later message.
        assertEquals(1, messages.get(messages.size() - 1).getType());
    }
}
