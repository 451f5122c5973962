/*
 * Observer for the ISAPI password check that checkPassword starts. The waiting dialog is dismissed
 * first in both onNext and onError. A response with status code 1 then opens
 * EntrancePwdOperateActivity with the device serial, the checked code as the old safe password,
 * and mode 1. Any other status shows a password error.
 */
package com.hikvision.hikconnect.entrance.main;

import android.content.Intent;

import com.google.common.base.Optional;
import com.hikvision.hikconnect.entrance.password.EntrancePwdOperateActivity;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$4 extends DefaultObserver<Optional<NormalIsapiRes>> {
    /**
     * The typed password, kept so the next screen receives it as the old safe password.
     */
    final String oldSafePwd;
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$4(
        EntranceDoorOperateDialogPresent presenter, String oldSafePwd) {
        super();
        this.presenter = presenter;
        this.oldSafePwd = oldSafePwd;
    }

    @Override
    public final void onNext(Optional<NormalIsapiRes> result) {
        // The dialog is dismissed before the Optional is checked. An absent result therefore still
        // closes the dialog, but no other feedback follows.
        this.presenter.view.dismissWaitingDialog();
        if(result.isPresent()) {
            if(result.get().statusCode == 1) {
                Intent intent = new Intent(this.presenter.context, EntrancePwdOperateActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.presenter.device.getDeviceSerial());
                intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", this.oldSafePwd);
                intent.putExtra("com.videogo.EXTRA_ENTRACE_PWD_MODE", 1);
                this.presenter.context.startActivity(intent);
            } else {
                int errorCode;
                // Maps 1610612754 to 4 before display; every other device error code is shown as
                // received.
                if(result.get().errorCode == 1610612754) {
                    errorCode = 4;
                    this.presenter.view.showPasswordError(errorCode);
                } else {
                    errorCode = result.get().errorCode;
                    this.presenter.view.showPasswordError(errorCode);
                }
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        this.presenter.view.dismissWaitingDialog();
        int errorCode = 0;
        if(e instanceof VideoGoNetSDKException) {
            errorCode = ((VideoGoNetSDKException)e).getErrorCode();
        } else if(e instanceof AlarmHostException) {
            errorCode = ((AlarmHostException)e).getErrorCode();
        }

        this.presenter.view.showPasswordError(errorCode);
    }

    /**
     * Completion does nothing here, because onNext or onError has already dismissed the dialog.
     */
    @Override
    public final void onComplete() {
    }
}
