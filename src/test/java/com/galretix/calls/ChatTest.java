package com.galretix.calls;

import android.app.AlertDialog;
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
import com.galretix.data.local.specification.UnreadMessagesSpecification;
import com.galretix.presentation.activities.MessagesActivity;
import com.galretix.utils.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J27: the 1:1 chat on the local store, opened from the call logs.
 */
public class ChatTest extends CallsTestBase {

    private final MessagesRepository repo = new MessagesRepository();

    private Message stored(String uuid) {
        return repo.query(new MessagesByUserSpecification(uuid)).get(0);
    }

    private static void send(MessagesActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.text_input_send)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
    }

    @Test
    public void chatFromCallLogsReadsIncomingAndSendsAMessageThatIsStoredThenMarkedSent() {
        // Two messages received earlier, not read yet.
        repo.insert(new Message("Call me?", "u-anna", Message.TYPE_DOWNSTREAM, Message.MESSAGE_TYPE_TEXT,
                System.currentTimeMillis() - 60000, null, Message.STATUS_NOT_READ_BY_ME));
        repo.insert(new Message("Hi Dev", "u-bruno", Message.TYPE_DOWNSTREAM, Message.MESSAGE_TYPE_TEXT,
                System.currentTimeMillis() - 60000, null, Message.STATUS_NOT_READ_BY_ME));
        RecyclerView list = openCallLogs();
        AlertDialog dialog = tapLog(list, 1);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        MessagesActivity chat = nextActivity(MessagesActivity.class);

        // Opening the chat reads Anna's message; Bruno's stays unread.
        assertEquals(Message.STATUS_READ_BY_ME, stored("u-anna").getMessageStatus());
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
        assertTrue(!rows(messages).contains(chat.getString(R.string.message_not_sent)));
    }

    @Test
    public void messageTheServerRefusesIsMarkedNotSentAndTheTapSendsItAgain() throws Exception {
        signIn("dev@example.org");
        Navigator.navigateToMessageActivity(RuntimeEnvironment.getApplication(), "u-anna", "Anna Berg", null);
        Intent intent = awaitStartedActivity();
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        waitFor(() -> chat.getString(R.string.online).equals(String.valueOf(toolbar.getSubtitle())));

        server.stop();
        send(chat, "Are you there?");
        waitFor(() -> stored("u-anna").getMessageStatus() == Message.STATUS_NOT_SENT);
        String notSent = chat.getString(R.string.message_not_sent);
        waitFor(() -> rows(messages).contains(notSent));

        // The server is back; the tap on "not sent" sends the message again.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        signIn("dev@example.org");
        rows(messages);
        View notSentView = messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.not_sent_message_textView);
        notSentView.performClick();
        waitFor(() -> stored("u-anna").getMessageStatus() == Message.STATUS_SENT);
        waitFor(() -> !rows(messages).contains(notSent));
        assertEquals("Are you there?", stored("u-anna").getText());
    }
}
