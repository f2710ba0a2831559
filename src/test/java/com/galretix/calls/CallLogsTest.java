/*
 * Opens the call logs, checks both rows, then shows that the call-back button on an offline
 * caller's row gives a toast and starts no activity.
 */
package com.galretix.calls;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.galretix.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call logs list; calling back a mentor who is offline is refused (calling back and
 * chatting go on in CallTest and ChatTest).
 */
public class CallLogsTest extends CallsTestBase {

    @Test
    public void logsShowBothCallsAndAnOfflineMentorCannotBeCalledBack() {
        RecyclerView list = openCallLogs();
        // Each row shows the caller's name and a line with direction, status and duration.
        assertTrue(rows(list).containsAll(java.util.List.of(
                "Bruno Costa", "Incoming, no-answer, 0:00", "Anna Berg", "Outgoing, completed, 5:12")));

        AlertDialog dialog = tapLog(list, 0);
        // Row 0 is the unanswered incoming call, and its dialog names the status in capitals.
        assertEquals("Incoming call status was NO-ANSWER", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cant_call_user), ShadowToast.getTextOfLatestToast());
        // No started activity means the refusal stopped the call before any screen opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
