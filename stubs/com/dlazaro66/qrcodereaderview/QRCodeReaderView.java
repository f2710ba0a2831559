// Stand-in for QRCodeReaderView (com.dlazaro66): the real view decodes the camera's preview
// frames, and there is no camera here. A run hands it what the camera would see instead: a frame
// (a bitmap, decoded with zxing core as the library does) or the text read off one. As with the
// real view, a read reaches the listener only while the camera runs and decoding is enabled.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener mOnQRCodeReadListener;
    private boolean mQrDecodingEnabled = true;
    private boolean mCameraRunning;
    private long mAutofocusInterval;
    private boolean mTorchEnabled;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener onQRCodeReadListener) {
        mOnQRCodeReadListener = onQRCodeReadListener;
    }

    public void setQRDecodingEnabled(boolean qrDecodingEnabled) {
        mQrDecodingEnabled = qrDecodingEnabled;
    }

    public void setAutofocusInterval(long autofocusIntervalInMs) {
        mAutofocusInterval = autofocusIntervalInMs;
    }

    public void setTorchEnabled(boolean enabled) {
        mTorchEnabled = enabled;
    }

    public void setBackCamera() {
    }

    public void startCamera() {
        mCameraRunning = true;
    }

    public void stopCamera() {
        mCameraRunning = false;
    }


    /**
     * Hands the view one camera frame. Returns whether a QR code was found in it and delivered.
     */
    public boolean readFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            ResultPoint[] resultPoints = result.getResultPoints();
            PointF[] points = new PointF[resultPoints.length];
            for (int i = 0; i < resultPoints.length; i++) {
                points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
            }
            return read(result.getText(), points);
        } catch (ReaderException e) {
            return false;
        }
    }

    /**
     * Hands the view the text a frame held, as if decoded. Returns whether it was delivered.
     */
    public boolean read(String text, PointF[] points) {
        if (!mCameraRunning || !mQrDecodingEnabled || mOnQRCodeReadListener == null) {
            return false;
        }
        mOnQRCodeReadListener.onQRCodeRead(text, points);
        return true;
    }
}
