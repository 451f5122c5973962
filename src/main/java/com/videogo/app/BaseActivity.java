package com.videogo.app;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.videogo.util.Utils;

import pub.devrel.easypermissions.EasyPermissions;
import unnamed.ActivityStackManager;
import unnamed.PermissionCallback;

/**
 * Base of the app's screens: toasts, a waiting dialog, the storage permission that captures and
 * recordings need, and the current-activity record.
 */
public class BaseActivity extends AppCompatActivity implements BaseContract.View {

    /** The request code of checkAndRequestPermission's requests. */
    private static final int PERMISSION_REQUEST = 0x50;

    private ProgressDialog waitingDialog;
    private PermissionCallback permissionCallback;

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

    /** Hands the callback the answer at once when all are held, else once the user has answered the request. */
    public void checkAndRequestPermission(PermissionCallback callback, String... permissions) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            callback.onPermissionGranted();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }

    /** A request that was dismissed gives no results: it counts as cancelled. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallback;
        if (requestCode != PERMISSION_REQUEST || callback == null) {
            return;
        }
        permissionCallback = null;
        if (grantResults.length == 0) {
            callback.onPermissionCancelled();
        } else if (EasyPermissions.hasPermissions(this, permissions)) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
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

    /** Shows the message of resId followed by the error code. */
    public void showToast(int resId, int errorCode) {
        Utils.showErrorToast(this, resId, errorCode);
    }

    public void showWaitDialog() {
        showWaitingDialog();
    }

    public void dismissWaitDialog() {
        dismissWaitingDialog();
    }

    /** The context of a presenter's view that this screen is. */
    public Context getHostContext() {
        return this;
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
