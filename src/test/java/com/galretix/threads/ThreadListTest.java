package com.galretix.threads;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretix.R;
import com.galretix.presentation.activities.ThreadActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J23: the thread list of the conversations section. */
public class ThreadListTest extends ThreadsTestBase {

    @Test
    public void listShowsTheServersThreadsAndOpensOne() {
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
}
