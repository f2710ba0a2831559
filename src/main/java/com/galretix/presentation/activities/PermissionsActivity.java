package com.galretix.presentation.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.galretix.utils.PermissionUtils;
import com.galretix.utils.dialogs.DialogsDelegate;

/**
 * Asks the system for a set of permissions and answers its caller with PERMISSIONS_GRANTED (1557)
 * when all of them are granted. A refusal shows the caller's message and answers RESULT_CANCELED.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 1557;

    public static final String[] MICROPHONE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static final String[] FILE_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String EXTRA_PERMISSIONS = "com.galretix.permissions";
    private static final String EXTRA_MESSAGE = "com.galretix.permissions_message";
    private static final int PERMISSION_REQUEST_CODE = 0;

    private DialogsDelegate mDialogsDelegate;

    public static void startActivityForResult(Activity activity, int requestCode, String message, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_MESSAGE, message);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogsDelegate = new DialogsDelegate(this);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // After a recreation the system's answer to the earlier request is still on its way.
        if (savedInstanceState == null) {
            if (new PermissionUtils(this).lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && allGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            mDialogsDelegate.showError(null, getIntent().getStringExtra(EXTRA_MESSAGE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDialogsDelegate.cancelAlertDialog();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    private boolean allGranted(int[] grantResults) {
        // An empty answer means the request was interrupted.
        if (grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
}
