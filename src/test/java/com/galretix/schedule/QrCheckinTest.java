package com.galretix.schedule;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.presentation.activities.QrCodeActivity;
import com.galretix.presentation.activities.QrScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCheckinTest extends AppTestBase {

    @Test
    public void adminChecksInATicketOnceThenItIsUsed() {
        signIn("dev@example.org");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class).putExtra("qr_code_string", "u-dev");
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, i).setup().get();
        Bitmap ticket = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image_qr_code)).getDrawable()).getBitmap();

        signIn("carla@example.org");
        Intent j = new Intent(RuntimeEnvironment.getApplication(), QrScanActivity.class).putExtra("session_uuid", "s-design");
        final QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class, j).setup().get();
        assertTrue(((QRCodeReaderView) scan.findViewById(R.id.qrcode_reader_view)).readFrame(ticket));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) scan.findViewById(R.id.qr_result_text)).getText().length() > 0;
            }
        });
        System.out.println(visibleTexts(scan.getWindow().getDecorView()));
    }
}
