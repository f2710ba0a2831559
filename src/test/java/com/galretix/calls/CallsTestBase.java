package com.galretix.calls;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galretix.AppTestBase;
import com.google.android.material.tabs.TabLayout;
import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.fragments.CallLogsFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calls area's way into the app: signed in, launched from the splash screen, on the call logs
 * tab of the conversations section.
 */
abstract class CallsTestBase extends AppTestBase {

    /** A device with a microphone the user has allowed and a proximity sensor (5 cm: far away). */
    protected void deviceForCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
    }

    /** Dev's call logs, newest first: Bruno's unanswered call, then Dev's call to Anna. */
    protected RecyclerView openCallLogs() {
        signIn("dev@example.org");
        MainActivity main = launchMain();
        tapNavigationItem(main, R.id.navigation_conversations);
        Fragment conversations = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TabLayout tabs = conversations.getView().findViewById(R.id.tab_layout);
        assertEquals("Calls", String.valueOf(tabs.getTabAt(1).getText()));
        click(tabs.getTabAt(1).view);
        CallLogsFragment logs = null;
        for (Fragment f : conversations.getChildFragmentManager().getFragments()) {
            if (f instanceof CallLogsFragment) logs = (CallLogsFragment) f;
        }
        RecyclerView list = logs.getView().findViewById(R.id.recycler_view_items_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /** The texts of a list's rows, laid out as on a phone screen. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return visibleTexts(list);
    }

    /** Taps a call log row and returns the dialog it opens. */
    protected AlertDialog tapLog(RecyclerView list, int position) {
        rows(list);
        click(list.findViewHolderForAdapterPosition(position).itemView);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
