/*
 * Handles the result of the non-ISAPI password check started in mode 0. Any emitted value counts
 * as success: the flow moves to mode 1 and the entered password is stored as the old one. Errors
 * are turned into a numeric code and shown.
 */
package com.hikvision.hikconnect.entrance.password;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntrancePwdOperatePresent$1 extends DefaultObserver
{
    final EntrancePwdOperatePresent present;
    final String pwd;
    
    EntrancePwdOperatePresent$1(final EntrancePwdOperatePresent present, final String pwd) {
        super();
        this.present = present;
        this.pwd = pwd;
    }
    
    @Override
    public final void onComplete() {
        this.present.view.dismissWaitingDialog();
    }
    
    @Override
    public final void onError(final Throwable t) {
        this.present.view.dismissWaitingDialog();
        // Only the two known exception types carry a code; anything else becomes 0, which
        // showError treats as a generic failure.
        int n;
        if (t instanceof AlarmHostException) {
            n = ((AlarmHostException)t).getErrorCode();
        }
        else if (t instanceof VideoGoNetSDKException) {
            n = ((VideoGoNetSDKException)t).getErrorCode();
        }
        else {
            n = 0;
        }
        this.present.view.showError(n);
    }
    
    @Override
    public final void onNext(final Object o) {
        this.present.mode = 1;
        this.present.view.refreshHints();
        this.present.view.setOldSafePwd(this.pwd);
    }
}
