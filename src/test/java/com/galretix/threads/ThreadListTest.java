/*
 * Drives the conversations section's thread list in the app started from its launcher. One test
 * checks that the server's seeded threads appear with their last messages, and that tapping a row
 * opens that thread's chat under its subject. The other checks that opening a thread lowers the
 * server's unread count, and that the row's bold subject clears after the list reloads. Every wait
 * goes through await, which runs the main looper with the clock moving, because loads and answers
 * arrive asynchronously.
 */
package com.galretix.threads;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.ThreadActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The thread list of the conversations section. */
public class ThreadListTest extends ThreadsTestBase {

    @Test
    public void listShowsTheServersThreadsAndOpensOne() {
        // threadList already waits until the list fragment's view exists, and the await below then
        // waits for the rows themselves.
        RecyclerView list = threadList(startAtConversations());
        await(() -> visibleTexts(list).contains("Founders circle"));
        // The private thread carries the other person's name; each row shows its last message.
        assertShows(list, "Anna Berg");
        assertShows(list, "Sure, call me tomorrow morning.");
        assertShows(list, "A market app for local farmers.");

        clickRow(list, "Founders circle");
        ThreadActivity thread = awaitStartedActivity(ThreadActivity.class);
        await(() -> shown(thread.findViewById(R.id.chat_list)).contains("A market app for local farmers."));
        assertEquals("Founders circle", ((TextView) thread.findViewById(R.id.toolbar_title)).getText().toString());
        assertShows(thread.findViewById(R.id.chat_list), "Welcome! Share what you are working on.");
    }

    @Test
    public void anOpenedThreadIsMarkedReadOnTheServerAndInTheList() {
        MainActivity main = startAtConversations();
        RecyclerView list = threadList(main);
        await(() -> visibleTexts(list).contains("Founders circle"));
        // Dev has one unread message in each of the two seeded threads.
        assertEquals(2, unreadMessages());
        assertTrue(subjectIsBold(list, "Founders circle"));

        clickRow(list, "Founders circle");
        ThreadActivity thread = awaitStartedActivity(ThreadActivity.class);
        await(() -> shown(thread.findViewById(R.id.chat_list)).contains("A market app for local farmers."));
        // Opening the thread marks it read on the server, so the total drops from 2 to 1; it is
        // polled because the request completes asynchronously.
        await(() -> unreadMessages() == 1);

        // The list's next load shows the thread as read; the other one stays unread.
        listFragment(main).onRefresh();
        await(() -> !subjectIsBold(list, "Founders circle"));
        assertTrue(subjectIsBold(list, "Anna Berg"));
    }

    private long unreadMessages() {
        // Asks the server directly and blocks on the first emission, so the count does not depend
        // on what any screen shows.
        return new HeippaRetrofitApi().getUserService().getUnreadMessagesCount().blockingFirst().getTotalUnreadMessages();
    }

    private static boolean subjectIsBold(RecyclerView list, String subject) {
        TextView name = rowShowing(list, subject).findViewById(R.id.message_thread_user_name);
        // A null typeface counts as not bold; otherwise only the BOLD bit of the style is tested,
        // so BOLD_ITALIC also counts as bold.
        return name.getTypeface() != null && (name.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }
}
