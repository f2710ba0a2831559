/*
 * Covers outgoing and incoming calls on CallActivity. deviceForCalls runs before each test to
 * grant the microphone and add a proximity sensor. Incoming calls come from push, which hands a
 * Twilio-style intent to the Firebase messaging service and waits for the activity intent it
 * starts. connectedCall is shared by the audio and sensor tests: it places a call back from the
 * logs and returns the controller, so a test can drive the activity's lifecycle itself.
 */
package com.galretix.calls;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretix.R;
import com.galretix.data.services.MyFirebaseMessagingService;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.utils.Utils;
import com.galretix.utils.WakeLockManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An outgoing call from the call logs and an incoming call announced by a push, through the
 * Twilio stand-in.
 */
public class CallTest extends CallsTestBase {

    @Before
    public void device() {
        // Each test needs the recording permission and the sensor set up before any call screen
        // opens.
        deviceForCalls();
    }

    /**
     * Returns the raw View visibility (VISIBLE, INVISIBLE or GONE) of the view with that id.
     */
    private static int shown(CallActivity call, int id) {
        return call.findViewById(id).getVisibility();
    }

    /** The push Twilio sends for a call from Anna's app (its client identity is her hex name and uuid). */
    private static void push(String type, String callSid) {
        // The caller's identity is the hex of the name with spaces removed, joined to the uuid.
        // The call screen gets the name back from it.
        String anna = Utils.stringToHex("Anna Berg").replace(" ", "") + "_u_anna";
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("from", "twilio").putExtra("twi_account_sid", "AC-stub")
                .putExtra("twi_message_type", type).putExtra("twi_call_sid", callSid)
                .putExtra("twi_from", "client:" + anna).putExtra("twi_to", "client:dev");
        // create then startCommand delivers the intent as a real push would, through the service's
        // own entry point.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void callBackFromTheLogsConnectsAndEndsOnHangUp() {
        RecyclerView list = openCallLogs();
        // Row 1 is the outgoing call to the other user, and the positive button calls back.
        press(tapLog(list, 1), DialogInterface.BUTTON_POSITIVE);
        CallActivity call = nextActivity(CallActivity.class);
        assertEquals("Anna Berg", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());

        // The chronometer appears only once the call connects, which happens asynchronously.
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
        // The push starts the call screen itself, so the test reads the intent it launched.
        Intent incoming = awaitStartedActivity();
        assertEquals(CallActivity.ACTION_INCOMING_CALL, incoming.getAction());
        // The activity is built from that intent, so the test drives the same screen the push
        // asked for.
        CallActivity call = Robolectric.buildActivity(CallActivity.class, incoming).setup().get();
        assertEquals("Anna Berg", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());

        waitFor(() -> shown(call, R.id.answer_call_fab) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(call, R.id.decline_call_fab));
        assertEquals(View.GONE, shown(call, R.id.hangup_action_fab));

        call.findViewById(R.id.answer_call_fab).performClick();
        waitFor(() -> shown(call, R.id.chronometer) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(call, R.id.hangup_action_fab));
        assertEquals(View.GONE, shown(call, R.id.answer_call_fab));
        // Answering keeps the screen open; only a hang-up or a cancel finishes it.
        assertTrue(!call.isFinishing());
    }

    @Test
    public void callerHangingUpBeforeTheAnswerClosesTheRingingScreen() {
        signIn("dev@example.org");
        push("twilio.voice.call", "CA-cancel");
        CallActivity call = Robolectric.buildActivity(CallActivity.class, awaitStartedActivity()).setup().get();
        waitFor(() -> shown(call, R.id.answer_call_fab) == View.VISIBLE);

        // The cancel carries the same call sid as the ringing call, which is how it is matched to
        // that call.
        push("twilio.voice.cancel", "CA-cancel");
        waitFor(call::isFinishing);
    }

    /** Dev calls Anna back from the call logs; the call screen once the call is connected. */
    private ActivityController<CallActivity> connectedCall() {
        press(tapLog(openCallLogs(), 1), DialogInterface.BUTTON_POSITIVE);
        // setup runs create, start and resume. The controller is returned so a caller can finish
        // the lifecycle later.
        ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class, awaitStartedActivity()).setup();
        waitFor(() -> shown(call.get(), R.id.chronometer) == View.VISIBLE);
        return call;
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void aDeviceWithoutAProximitySensorPlacesTheCall() {
        // Removing the sensor that deviceForCalls added tests the path where no proximity sensor
        // exists. The call must still connect.
        shadowOf(sensors()).removeSensor(sensors().getDefaultSensor(Sensor.TYPE_PROXIMITY));
        connectedCall();
    }

    @Test
    public void hangingUpGivesBackTheMicrophoneTheSpeakerAndTheScreen() {
        // A call screen an earlier test left open still holds the shared wake lock manager.
        WakeLockManager.getInstance(new WeakReference<Context>(RuntimeEnvironment.getApplication())).destroy();
        ActivityController<CallActivity> controller = connectedCall();
        CallActivity call = controller.get();
        // Mute and speaker are turned on so the hang-up can be seen to turn them off.
        click(call.findViewById(R.id.mute_checkbox));
        click(call.findViewById(R.id.speaker_checkbox));
        // The phone is held to the ear: the sensor reads near, and the screen goes off.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(Sensor.TYPE_PROXIMITY)).setValues(new float[]{0f}).build());
        // The newest wake lock is the one taken for the near reading, which turns the screen off.
        PowerManager.WakeLock screenOff = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOff.isHeld());
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isMicrophoneMute() && audio.isSpeakerphoneOn());

        call.findViewById(R.id.hangup_action_fab).performClick();
        // The activity is taken through pause, stop and destroy so any release done at those steps
        // has run before the checks.
        controller.pause().stop().destroy();
        // After hang-up and destroy, the screen lock, mute and speaker are all given back.
        assertFalse(screenOff.isHeld());
        assertFalse(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void aCallPushedWhileTheServerIsAwayStillRings() {
        signIn("dev@example.org");
        // With the server stopped, the push alone must still start the incoming call screen.
        server.stop();
        push("twilio.voice.call", "CA-offline");
        assertEquals(CallActivity.ACTION_INCOMING_CALL, awaitStartedActivity().getAction());
    }
}
