package com.galretix.calls;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretix.R;
import com.galretix.data.services.MyFirebaseMessagingService;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J29: an outgoing call from the call logs and an incoming call announced by a push, through the
 * Twilio stand-in.
 */
public class CallTest extends CallsTestBase {

    @Before
    public void device() {
        deviceForCalls();
    }

    private static int shown(CallActivity call, int id) {
        return call.findViewById(id).getVisibility();
    }

    /** The push Twilio sends for a call from Anna's app (its client identity is her hex name and uuid). */
    private static void push(String type, String callSid) {
        String anna = Utils.stringToHex("Anna Berg").replace(" ", "") + "_u_anna";
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("from", "twilio").putExtra("twi_account_sid", "AC-stub")
                .putExtra("twi_message_type", type).putExtra("twi_call_sid", callSid)
                .putExtra("twi_from", "client:" + anna).putExtra("twi_to", "client:dev");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void callBackFromTheLogsConnectsAndEndsOnHangUp() {
        RecyclerView list = openCallLogs();
        press(tapLog(list, 1), DialogInterface.BUTTON_POSITIVE);
        CallActivity call = nextActivity(CallActivity.class);
        assertEquals("Anna Berg", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());

        waitFor(() -> shown(call, R.id.chronometer) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(call, R.id.hangup_action_fab));
        assertEquals(View.GONE, shown(call, R.id.answer_call_fab));

        call.findViewById(R.id.hangup_action_fab).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void pushedCallRingsAndIsAnswered() {
        signIn("dev@example.org");
        push("twilio.voice.call", "CA-answer");
        Intent incoming = awaitStartedActivity();
        assertEquals(CallActivity.ACTION_INCOMING_CALL, incoming.getAction());
        CallActivity call = Robolectric.buildActivity(CallActivity.class, incoming).setup().get();
        assertEquals("Anna Berg", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());

        waitFor(() -> shown(call, R.id.answer_call_fab) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(call, R.id.decline_call_fab));
        assertEquals(View.GONE, shown(call, R.id.hangup_action_fab));

        call.findViewById(R.id.answer_call_fab).performClick();
        waitFor(() -> shown(call, R.id.chronometer) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(call, R.id.hangup_action_fab));
        assertEquals(View.GONE, shown(call, R.id.answer_call_fab));
        assertTrue(!call.isFinishing());
    }

    @Test
    public void callerHangingUpBeforeTheAnswerClosesTheRingingScreen() {
        signIn("dev@example.org");
        push("twilio.voice.call", "CA-cancel");
        CallActivity call = Robolectric.buildActivity(CallActivity.class, awaitStartedActivity()).setup().get();
        waitFor(() -> shown(call, R.id.answer_call_fab) == View.VISIBLE);

        push("twilio.voice.cancel", "CA-cancel");
        waitFor(call::isFinishing);
    }
}
