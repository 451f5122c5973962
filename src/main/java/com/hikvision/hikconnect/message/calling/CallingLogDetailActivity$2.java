/*
 * Handles the confirm button of the password dialog for an encrypted call picture. It saves the
 * typed password for the entry's device. It then checks the cached picture again with
 * canDecodePicture on an io thread and returns to the main thread with the result. On success the
 * gallery rebinds so the pictures load again. On failure an error dialog offers a retry that
 * reopens the password dialog, and any error thrown during the check is handled as a failure.
 */
package com.hikvision.hikconnect.message.calling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import unnamed.IoScheduler;
import unnamed.MainScheduler;
import unnamed.ResourceIds2;

final class CallingLogDetailActivity$2 implements DialogInterface.OnClickListener {
    CallingLogDetailActivity$2(CallingLogDetailActivity activity, DeviceInfoExt deviceInfoExt, CallingInfo info) {
        this.activity = activity;
        this.deviceInfoExt = deviceInfoExt;
        this.info = info;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // passwordEdit is the field of the dialog that showPasswordDialog built just before it
        // created this handler, so it holds what the user typed there.
        String password = this.activity.passwordEdit.getText().toString();
        // For a locally known device, the password is stored as the safe password only when the
        // device reports no encrypted password or its MD5 equals the stored value. The decrypt
        // password is set in every case. For an unknown device, the password is saved under the
        // serial alone.
        if (this.deviceInfoExt != null) {
            DeviceInfoEx deviceInfoEx = this.deviceInfoExt.getDeviceInfoEx();
            if (TextUtils.isEmpty(this.deviceInfoExt.getStatusInfo().getEncryptPwd()) || TextUtils.equals
                    (this.deviceInfoExt.getStatusInfo().getEncryptPwd(), MD5Util.md5(password))) {
                deviceInfoEx.setSafePassword(password);
                DevPwdUtil.savePassword(this.deviceInfoExt.getDeviceSerial(), password, this.deviceInfoExt.getDeviceSupport().getSupportChangeSafePasswd());
            }

            deviceInfoEx.decryptPassword = password;
            deviceInfoEx.setDecryptPassword(password);
        } else {
            DevPwdUtil.savePassword(this.info.getDeviceSerial(), password);
        }

        // Check the picture with the new password off the main thread
        Observable.defer((Callable<Observable<Boolean>>) (() -> decryptInBackground(this.info))).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.main()).subscribe(
                (Consumer<Boolean>) result -> {
                    this.onPasswordChecked(this.info, result);
                },
                (Consumer<Throwable>) error -> {
                    // A thrown error is turned into a failed check, so the user still gets the
                    // retry prompt rather than no answer.
                    ignoreError(error);
                    this.onPasswordChecked(this.info, Boolean.FALSE);
                });
    }

    private Observable<Boolean> decryptInBackground(CallingInfo info) throws Exception {
        // This runs only when the deferred observable is subscribed, so with subscribeOn(io) the
        // cache file is read off the main thread.
        return Observable.just(this.activity.canDecodePicture(info));
    }

    private void onPasswordChecked(final CallingInfo callingInfo, Boolean decoded) throws Exception {
        if (decoded.booleanValue()) {
            // Rebinding the pages makes getView call displayMessage again, so the pictures are
            // loaded once more after the password was saved.
            this.activity.adapter.notifyDataSetChanged();
        } else if (!this.activity.isFinishing()) {
            (new AlertDialog.Builder(this.activity))
                    .setMessage(ResourceIds2.StringRes.common_passwd_error).setPositiveButton(ResourceIds2.StringRes.hc_public_cancel, null)
                    .setNegativeButton(ResourceIds2.StringRes.hc_public_retry, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // Retry rebuilds the password dialog for the same entry.
                            activity.showPasswordDialog(callingInfo);
                        }
                    }).show();
        }

    }

    /**
     * Errors from the background check are not inspected; they are handled as a failed check.
     */
    private static void ignoreError(Throwable error) throws Exception {
    }

    final CallingLogDetailActivity activity;
    private final CallingInfo info;
    private final DeviceInfoExt deviceInfoExt;
}
