/*
 * Handles the ISAPI password check started in mode 0, whose result arrives as a Guava Optional
 * holding a NormalIsapiRes. A statusCode of 1 means the password matched, and the flow moves to
 * mode 1. Other status codes are reported through showError. Thrown errors go through the same
 * code extraction as in the non-ISAPI observer.
 */
package com.hikvision.hikconnect.entrance.password;

import com.google.common.base.Optional;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntrancePwdOperatePresent$2 extends DefaultObserver
{
    final EntrancePwdOperatePresent present;
    final String pwd;
    
    EntrancePwdOperatePresent$2(final EntrancePwdOperatePresent present, final String pwd) {
        super();
        this.present = present;
        this.pwd = pwd;
    }
    
    /**
     * Left empty because onNext and onError dismiss the waiting dialog themselves.
     */
    @Override
    public final void onComplete() {
    }
    
    @Override
    public final void onError(final Throwable t) {
        this.present.view.dismissWaitingDialog();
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
        final Optional optional = (Optional)o;
        this.present.view.dismissWaitingDialog();
        // An absent Optional only dismisses the dialog and leaves the mode at 0.
        if (optional.isPresent()) {
            if (((NormalIsapiRes)optional.get()).statusCode != 1) {
                // this device error code is shown as a wrong password
                if (((NormalIsapiRes)optional.get()).errorCode == 1610612754) {
                    this.present.view.showError(4);
                }
                else {
                    // Other device codes pass through unchanged and, since they are not 4, show
                    // the generic failure toast.
                    this.present.view.showError(((NormalIsapiRes)optional.get()).errorCode);
                }
            }
            else {
                this.present.mode = 1;
                this.present.view.refreshHints();
                // As on the non-ISAPI path, the verified password becomes the old password for the
                // later save.
                this.present.view.setOldSafePwd(this.pwd);
            }
        }
    }
}
