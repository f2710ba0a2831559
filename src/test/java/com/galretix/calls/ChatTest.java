/*
 * Tests the one-to-one chat backed by MessagesRepository. Each test seeds or reads rows through
 * repo, opens MessagesActivity from the call logs or through Navigator, and waits for the list and
 * the stored status to change. Pushes are handed to the messaging service as intents, and the
 * server field is stopped and replaced to simulate lost and returning connections. rows lays out
 * the list so that view holders exist before they are looked up by position.
 */
package com.galretix.calls;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.specification.MessagesByUserSpecification;
import com.galretix.data.local.specification.UnreadMessagesByUserSpecification;
import com.galretix.data.local.specification.UnreadMessagesSpecification;
import com.galretix.data.services.MyFirebaseMessagingService;
import com.galretix.presentation.activities.MessagesActivity;
import com.galretix.utils.Navigator;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1:1 chat on the local store, opened from the call logs.
 */
public class ChatTest extends CallsTestBase {

    /**
     * The same local store the app uses, so the test reads exactly what the screens wrote.
     */
    private final MessagesRepository repo = new MessagesRepository();

    private Message stored(String uuid) {
        // Takes the first row for that user, so it throws if the user has no stored message.
        return repo.query(new MessagesByUserSpecification(uuid)).get(0);
    }

    private static void send(MessagesActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.text_input_send)).setText(text);
        // Sets the text and presses send, as a user typing would.
        chat.findViewById(R.id.send_button).performClick();
    }

    @Test
    public void chatFromCallLogsReadsIncomingAndSendsAMessageThatIsStoredThenMarkedSent() {
        // Two messages received earlier, not read yet.
        repo.insert(new Message("Call me?", "u-anna", Message.TYPE_DOWNSTREAM, Message.MESSAGE_TYPE_TEXT,
                System.currentTimeMillis() - 60000, null, Message.STATUS_NOT_READ_BY_ME));
        // Unread rows for two users, so the test can show that opening one chat marks only that
        // user's message read.
        repo.insert(new Message("Hi Dev", "u-bruno", Message.TYPE_DOWNSTREAM, Message.MESSAGE_TYPE_TEXT,
                System.currentTimeMillis() - 60000, null, Message.STATUS_NOT_READ_BY_ME));
        RecyclerView list = openCallLogs();
        AlertDialog dialog = tapLog(list, 1);
        // The negative button of the call-log dialog opens the chat with that caller.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        MessagesActivity chat = nextActivity(MessagesActivity.class);

        // Opening the chat reads Anna's message; Bruno's stays unread.
        assertEquals(Message.STATUS_READ_BY_ME, stored("u-anna").getMessageStatus());
        // One unread row is left, the other user's message.
        assertEquals(1, repo.query(new UnreadMessagesSpecification()).size());
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        assertEquals("Anna Berg", toolbar.getTitle().toString());
        // Anna is an online mentor.
        waitFor(() -> chat.getString(R.string.online).equals(String.valueOf(toolbar.getSubtitle())));
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        waitFor(() -> rows(messages).contains("Call me?"));

        send(chat, "Hello Anna");
        // Stored before it goes out, then marked sent when the server takes it.
        assertEquals("Hello Anna", stored("u-anna").getText());
        assertEquals(Message.STATUS_SENDING, stored("u-anna").getMessageStatus());
        waitFor(() -> stored("u-anna").getMessageStatus() == Message.STATUS_SENT);
        waitFor(() -> rows(messages).contains("Hello Anna"));
        // No "not sent" label means the send went through.
        assertTrue(!rows(messages).contains(chat.getString(R.string.message_not_sent)));
    }

    /** Hands a push from the server to the app's messaging service, as the push service does. */
    private static void deliver(Map<String, String> data) {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class).putExtra("from", "server");
        // Each data entry becomes an intent extra, the form in which the service reads a push.
        data.forEach(push::putExtra);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    /** Opens the chat with the person as the app's Navigator does. */
    private ActivityController<MessagesActivity> openChat(String uuid, String name) {
        Navigator.navigateToMessageActivity(RuntimeEnvironment.getApplication(), uuid, name, null);
        // The intent Navigator started is used to build and set up the activity, so the chat opens
        // as the app would open it.
        return Robolectric.buildActivity(MessagesActivity.class, awaitStartedActivity()).setup();
    }

    @Test
    public void aSentMessageReachesTheOtherPersonsChatByPushAndIsReadThere() {
        signIn("dev@example.org");
        ActivityController<MessagesActivity> devsChat = openChat("u-anna", "Anna Berg");
        send(devsChat.get(), "See you at the summit");
        waitFor(() -> stored("u-anna").getMessageStatus() == Message.STATUS_SENT);
        // Closing the sender's chat before switching users keeps its screen out of the next part.
        devsChat.pause().stop().destroy();

        // Anna's app gets the push that the server kept for her, as the push service hands it on.
        signIn("anna@example.org");
        // The server keeps the pushes meant for a user until they are taken. Exactly one means one
        // push per sent message.
        List<Map<String, String>> pushes = server.takePushes("u-anna");
        assertEquals(1, pushes.size());
        deliver(pushes.get(0));
        // The message is stored as unread from u-dev, and a notification titled with the sender's
        // name is posted.
        waitFor(() -> repo.query(new UnreadMessagesByUserSpecification("u-dev")).size() == 1);
        assertEquals("Dev Patel", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The push also brought the main screen up; Anna then opens her chat with Dev.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        MessagesActivity annasChat = openChat("u-dev", "Dev Patel").get();
        waitFor(() -> rows(annasChat.findViewById(R.id.chat_list)).contains("See you at the summit"));
        // Showing the message in the open chat marks it read, so the unread count drops to zero.
        assertEquals(0, repo.query(new UnreadMessagesByUserSpecification("u-dev")).size());
    }

    @Test
    public void messageTheServerRefusesIsMarkedNotSentAndTheTapSendsItAgain() throws Exception {
        signIn("dev@example.org");
        MessagesActivity chat = openChat("u-anna", "Anna Berg").get();
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        waitFor(() -> chat.getString(R.string.online).equals(String.valueOf(toolbar.getSubtitle())));

        // The chat has finished loading before the server goes away, so only the send fails.
        server.stop();
        send(chat, "Are you there?");
        // The failed send turns the stored status to not sent, and the row shows a label for it.
        waitFor(() -> stored("u-anna").getMessageStatus() == Message.STATUS_NOT_SENT);
        String notSent = chat.getString(R.string.message_not_sent);
        waitFor(() -> rows(messages).contains(notSent));

        // The server is back; the tap on "not sent" sends the message again.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The new stub has no session, so the user signs in again before the resend.
        signIn("dev@example.org");
        // Lays the list out so a view holder exists at position 0.
        rows(messages);
        // Position 0 holds the message just sent. Its "not sent" label is the view that takes the
        // tap.
        View notSentView = messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.not_sent_message_textView);
        notSentView.performClick();
        waitFor(() -> stored("u-anna").getMessageStatus() == Message.STATUS_SENT);
        waitFor(() -> !rows(messages).contains(notSent));
        // The resend updates the same stored message, so its text is unchanged.
        assertEquals("Are you there?", stored("u-anna").getText());
    }

    @Test
    public void aNewMessageFromTheSamePersonTakesOverTheAvatarOfTheOneBefore() {
        repo.insert(new Message("Call me?", "u-anna", Message.TYPE_DOWNSTREAM, Message.MESSAGE_TYPE_TEXT,
                System.currentTimeMillis() - 60000, null, Message.STATUS_NOT_READ_BY_ME));
        signIn("dev@example.org");
        MessagesActivity chat = openChat("u-anna", "Anna Berg").get();
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        waitFor(() -> rows(messages).contains("Call me?"));

        // A push built by hand in the server's key format. "_type" "0" is the value this test uses
        // for the text message it expects.
        deliver(Map.of("_from", "u-anna", "_title", "Anna Berg", "_body", "I am free at three", "_type", "0"));
        waitFor(() -> rows(messages).contains("I am free at three"));
        // Only the newest (bottom) message of her run of messages shows her picture.
        assertEquals(View.VISIBLE, messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.other_user_avatar).getVisibility());
        assertEquals(View.INVISIBLE, messages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.other_user_avatar).getVisibility());
    }

    @Test
    public void aTapOnNotSentBeforeTheChatHasReloadedIsLeftForTheReloadedRow() {
        signIn("dev@example.org");
        ActivityController<MessagesActivity> controller = openChat("u-anna", "Anna Berg");
        RecyclerView messages = controller.get().findViewById(R.id.chat_list);
        server.stop();
        send(controller.get(), "Are you there?");
        String notSent = controller.get().getString(R.string.message_not_sent);
        waitFor(() -> rows(messages).contains(notSent));

        // The user comes back to the chat and taps "not sent" at once.
        View notSentView = messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.not_sent_message_textView);
        // Pausing and resuming reloads the chat, and the row is built again.
        controller.pause().resume();
        notSentView.performClick();
        waitFor(() -> rows(messages).contains(notSent));
        // The tap on the old view changes nothing: the message stays not sent and its label comes
        // back on the reloaded row.
        assertEquals(Message.STATUS_NOT_SENT, stored("u-anna").getMessageStatus());
    }
}
