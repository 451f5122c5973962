package com.videogo.app;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import unnamed.ActivityStackManager;

/**
 * Base of the app's screens: toasts, a waiting dialog, the storage permission that captures and
 * recordings need, and the current-activity record.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedRequestPermission()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStackManager.getInstance().currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        dismissWaitingDialog();
        if (ActivityStackManager.getInstance().currentActivity == this) {
            ActivityStackManager.getInstance().currentActivity = null;
        }
        super.onDestroy();
    }

    /** Whether the screen asks for the storage permission when it opens. */
    public boolean isNeedRequestPermission() {
        return true;
    }

    /** Whether the fingerprint login may be shown over this screen; its own page says no. */
    public boolean allowFingerprintLogin() {
        return true;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            waitingDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }
}
