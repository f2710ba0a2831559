/*
 * Drives the availability flow against the stub server. openAvailability signs in, goes from the
 * settings tab through the status dialog to AvailabilityActivity, and each test then picks a
 * duration, starts duty and checks the Hawk keys, the toast, the profile's online flag and the
 * notifications. Time moves only when the main Looper is idled, so the end-of-duty job fires once
 * the shadow clock passes the chosen minutes. The last test stops the shared server and puts a
 * fresh one in its place.
 */
package com.galretix.calls;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.galretix.R;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.utils.DatesUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mentor goes on duty from settings; the scheduled job ends the duty at its time.
 */
public class AvailabilityTest extends CallsTestBase {

    /**
     * Asks the server itself with a blocking call, so the online flag checked is the remote one,
     * not anything shown on screen.
     */
    private static boolean brunoOnline() {
        return new HeippaRetrofitApi().getUserService().getProfile("u-bruno").blockingFirst().isOnline();
    }

    /** Bruno, signed in, opens the availability screen from the settings section. */
    private AvailabilityActivity openAvailability() {
        signIn("bruno@example.org");
        MainActivity main = launchMain();
        tapNavigationItem(main, R.id.navigation_settings);
        TextView status = main.findViewById(R.id.change_mentor_online_status);
        // The status label fills in only after the settings screen has loaded, so the click waits
        // until the label has text.
        waitFor(() -> status.getText().length() > 0);
        click(status);
        // The status click opens a dialog, and its set_online button starts the screen that
        // nextActivity then picks up.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.set_online).performClick();
        return nextActivity(AvailabilityActivity.class);
    }

    private static void pick(MaterialNumberPicker picker, int value) {
        // The old value must be read before setValue, because the listener is told both the old
        // and the new value.
        int old = picker.getValue();
        picker.setValue(value);
        // Calls the registered change listener by hand after setValue, so the activity reacts as
        // it would to a user scrolling the picker.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void dutyStartsAndTheJobEndsItAtItsTime() {
        AvailabilityActivity availability = openAvailability();
        // Two minutes of duty. Once a value is picked, the label shows the computed end time.
        pick(availability.findViewById(R.id.minutes_picker), 2);
        assertTrue(((TextView) availability.findViewById(R.id.ends_at_text_view)).getText().toString().startsWith("Ends at "));
        availability.findViewById(R.id.start_active_duty).performClick();

        // The duty id is stored only after the start request returns, so the later checks wait for
        // it.
        waitFor(() -> Hawk.contains("active_duty_id"));
        assertEquals(availability.getString(R.string.availability_changed), ShadowToast.getTextOfLatestToast());
        // After starting, the activity sends the user back with an intent whose action is
        // "settings".
        assertEquals("settings", awaitStartedActivity().getAction());
        assertTrue(brunoOnline());

        // Not yet after one minute; at two the job ends the duty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // 60 s of shadow time is short of the 120 s end, so nothing has been posted yet.
        assertTrue(notifications().isEmpty());
        // 60 + 61 = 121 s passes the 120 s end, so the job runs and posts its notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> notifications().size() == 1);
        Notification ended = notifications().get(0);
        assertEquals(availability.getString(R.string.availability_notification_title), ended.extras.getString(Notification.EXTRA_TITLE));
        // Android 8 and later show a notification only on a channel the app made.
        assertNotNull(((NotificationManager) availability.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(ended.getChannelId()));
        // Ending the duty clears both stored keys, and the server reports the user offline again.
        assertFalse(Hawk.contains("active_duty_id"));
        assertNull(Hawk.get("active_end_time"));
        assertFalse(brunoOnline());
    }

    @Test
    public void zeroDurationIsRefusedWithoutARequest() {
        AvailabilityActivity availability = openAvailability();
        // Nothing was picked, so start is pressed with a zero duration.
        click(availability.findViewById(R.id.start_active_duty));

        // The refusal appears as text in the window rather than as a toast, so all visible texts
        // of the decor view are searched.
        assertTrue(visibleTexts(availability.getWindow().getDecorView()).contains(availability.getString(R.string.availability_empty)));
        // No duty id and still offline on the server, so no start request reached it.
        assertFalse(Hawk.contains("active_duty_id"));
        assertFalse(brunoOnline());
    }

    @Test
    public void anEndOfDutyTheServerMissesIsSentAgainLater() throws Exception {
        AvailabilityActivity availability = openAvailability();
        // One minute, so the job is due after 60 s of shadow time.
        pick(availability.findViewById(R.id.minutes_picker), 1);
        availability.findViewById(R.id.start_active_duty).performClick();
        waitFor(() -> Hawk.contains("active_duty_id"));

        // The server is out of reach when the job runs at the end time.
        server.stop();
        // 61 s passes the one-minute end, so the job runs while the server is down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Real time lets the failing network call on its background thread finish before the
        // looper is idled again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed end posts no notification and leaves the duty open.
        assertTrue(notifications().isEmpty());

        // It is back before the job's next try (a fresh stub: Bruno's duty is there again, under
        // the id the app keeps).
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The fresh stub holds no session, so the user signs in again.
        signIn("bruno@example.org");
        // The end time one minute from now, in the format the duty service takes.
        String end = DatesUtils.getTimeFromTimestampWithoutTimezoneDifference(System.currentTimeMillis() + 60000);
        // Starts the duty on the new stub and stores its id under the key the job reads.
        Hawk.put("active_duty_id", new HeippaRetrofitApi().getDutyService()
                .startActiveDuty(new BodyWrapper("", end, "")).blockingFirst().getDuty().getId());
        // 31 more seconds of shadow time bring the job to its next try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> notifications().size() == 1);
        assertFalse(Hawk.contains("active_duty_id"));
        assertFalse(brunoOnline());
    }
}
