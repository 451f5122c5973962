/*
 * Handles the ISAPI save in mode 2. Success requires a present Optional whose NormalIsapiRes has
 * statusCode 1. In that case, as in the non-ISAPI save, the acsPasswd flag is set to 1 and saved
 * before onPasswordSaved closes the screen. An absent result or any other status shows the generic
 * failure toast.
 */
package com.hikvision.hikconnect.entrance.password;

import com.google.common.base.Optional;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;

import io.reactivex.observers.DefaultObserver;

final class EntrancePwdOperatePresent$4 extends DefaultObserver
{
    final EntrancePwdOperatePresent present;
    
    EntrancePwdOperatePresent$4(final EntrancePwdOperatePresent present) {
        super();
        this.present = present;
    }
    
    /**
     * Empty because onNext and onError handle the waiting dialog.
     */
    @Override
    public final void onComplete() {
    }
    
    @Override
    public final void onError(final Throwable t) {
        this.present.view.onOperationFailed();
        this.present.view.dismissWaitingDialog();
    }
    
    @Override
    public final void onNext(final Object o) {
        final Optional optional = (Optional)o;
        this.present.view.dismissWaitingDialog();
        if (optional.isPresent() && ((NormalIsapiRes)optional.get()).statusCode == 1) {
            this.present.device.getStatusInfo().getOptionals().setAcsPasswd(1);
            this.present.device.getStatusInfo().save();
            this.present.view.onPasswordSaved();
        }
        else {
            this.present.view.onOperationFailed();
        }
    }
}
