package com.galretix.schedule;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.QrCodeActivity;
import com.galretix.presentation.activities.QrScanActivity;
import com.galretix.presentation.activities.SessionActivity;
import com.galretix.utils.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal QR code from the main screen, read by an admin's check-in scanner at a session.
 * Native graphics so the code drawn is a real image that the scanner decodes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCheckinTest extends AppTestBase {

    @Test
    public void aReservedTicketChecksInOnceThenIsRefusedAsUsed() {
        Bitmap devsCode = personalCode("dev@example.org");

        signIn("carla@example.org");
        Intent scanner = scannerOf("s-design");
        QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class, scanner).setup().get();
        assertEquals("CHECK-IN", ((TextView) scan.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(List.of("Scanning for a ticket…"), visibleTexts(scan.findViewById(R.id.qr_status_text)));
        assertEquals(List.of("Checked in", "Dev Patel"), read(scan, devsCode));

        // Another scanner of the same session: the server knows the ticket was used.
        QrScanActivity again = Robolectric.buildActivity(QrScanActivity.class, scanner).setup().get();
        assertEquals(List.of("Ticket already used", "Dev Patel"), read(again, devsCode));
    }

    @Test
    public void aTicketWithoutReservationIsRefused() {
        Bitmap devsCode = personalCode("dev@example.org");
        signIn("carla@example.org");
        // Dev holds no seat in the funding panel.
        QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class, scannerOf("s-funding")).setup().get();
        assertEquals(List.of("No reservation for this session", "Dev Patel"), read(scan, devsCode));
    }

    @Test
    public void theCameraRestsWhileTheScannerIsAway() {
        Bitmap devsCode = personalCode("dev@example.org");
        signIn("carla@example.org");
        ActivityController<QrScanActivity> scan = Robolectric.buildActivity(QrScanActivity.class, scannerOf("s-design")).setup();
        QRCodeReaderView camera = scan.get().findViewById(R.id.qrcode_reader_view);
        scan.pause();
        assertFalse(camera.readFrame(devsCode));
        scan.resume();
        assertEquals(List.of("Checked in", "Dev Patel"), read(scan.get(), devsCode));
        // Paused while the result shows: the camera stays off after the 3 seconds, until resumed.
        scan.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(camera.readFrame(devsCode));
        scan.resume();
        assertTrue(camera.readFrame(devsCode));
    }

    @Test
    public void aScannerClosedDuringACheckInTakesNoResult() {
        Bitmap devsCode = personalCode("dev@example.org");
        signIn("carla@example.org");
        Intent scanner = scannerOf("s-design");
        ActivityController<QrScanActivity> scan = Robolectric.buildActivity(QrScanActivity.class, scanner).setup();
        assertTrue(((QRCodeReaderView) scan.get().findViewById(R.id.qrcode_reader_view)).readFrame(devsCode));
        scan.pause().stop().destroy();
        // The check-in still reached the server; its answer, come while this one waited, was dropped.
        QrScanActivity again = Robolectric.buildActivity(QrScanActivity.class, scanner).setup().get();
        assertEquals(List.of("Ticket already used", "Dev Patel"), read(again, devsCode));
        assertEquals("", ((TextView) scan.get().findViewById(R.id.qr_result_text)).getText().toString());
    }

    /** Signs in, starts the app and opens the personal QR code from the main screen's button. */
    private Bitmap personalCode(String email) {
        signIn(email);
        MainActivity main = launchMain();
        View qrButton = main.findViewById(R.id.main_show_qr);
        waitFor(() -> qrButton.getVisibility() == View.VISIBLE);
        qrButton.performClick();
        QrCodeActivity qr = nextActivity(QrCodeActivity.class);
        return ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image_qr_code)).getDrawable()).getBitmap();
    }

    /** As an admin, opens the session and its check-in scanner, camera allowed. */
    private Intent scannerOf(String sessionUuid) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Navigator.navigateToSessionActivity(RuntimeEnvironment.getApplication(), sessionUuid);
        SessionActivity session = nextActivity(SessionActivity.class);
        View scan = session.findViewById(R.id.session_scan_layout);
        waitFor(() -> scan.getVisibility() == View.VISIBLE);
        session.findViewById(R.id.session_scan_image).performClick();
        Intent scanner = awaitStartedActivity();
        assertEquals(QrScanActivity.class.getName(), scanner.getComponent().getClassName());
        return scanner;
    }

    /** Holds the code before the scanner's camera and waits for the check-in's result. */
    private List<String> read(QrScanActivity scan, Bitmap code) {
        assertTrue(((QRCodeReaderView) scan.findViewById(R.id.qrcode_reader_view)).readFrame(code));
        View result = scan.findViewById(R.id.qr_result_text);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scan.findViewById(R.id.qr_progress_bar).getVisibility());
        List<String> texts = visibleTexts(result.getRootView());
        return texts.subList(texts.indexOf("CHECK-IN") + 1, texts.size());
    }
}
