/*
 * Observer for the non-ISAPI password check that checkPassword starts. On success it closes the
 * waiting dialog and opens EntrancePwdOperateActivity for this device, passing the checked
 * password as the old safe password with mode 1. On failure it closes the dialog and shows a
 * password error code.
 */
package com.hikvision.hikconnect.entrance.main;

import android.content.Intent;

import com.hikvision.hikconnect.entrance.password.EntrancePwdOperateActivity;
import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$3 extends DefaultObserver<Object> {
    /**
     * The code the user typed, handed on to the next screen unchanged.
     */
    final String oldSafePwd;
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$3(EntranceDoorOperateDialogPresent presenter, String oldSafePwd) {
        super();
        this.presenter = presenter;
        this.oldSafePwd = oldSafePwd;
    }

    @Override
    public final void onNext(Object o) {
        // Each of the three callbacks dismisses the waiting dialog that checkPassword opened, so
        // the dialog closes however the request ends.
        this.presenter.view.dismissWaitingDialog();
        Intent intent = new Intent(this.presenter.context, EntrancePwdOperateActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.presenter.device.getDeviceSerial());
        intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", this.oldSafePwd);
        intent.putExtra("com.videogo.EXTRA_ENTRACE_PWD_MODE", 1);
        this.presenter.context.startActivity(intent);
    }

    @Override
    public final void onError(Throwable e) {
        this.presenter.view.dismissWaitingDialog();
        // Falls back to 0 when the error is neither of the two known exception types.
        int errorCode = 0;
        if(e instanceof VideoGoNetSDKException) {
            errorCode = ((VideoGoNetSDKException)e).getErrorCode();
        } else if(e instanceof AlarmHostException) {
            errorCode = ((AlarmHostException)e).getErrorCode();
        }

        this.presenter.view.showPasswordError(errorCode);
    }

    @Override
    public final void onComplete() {
        this.presenter.view.dismissWaitingDialog();
    }
}
