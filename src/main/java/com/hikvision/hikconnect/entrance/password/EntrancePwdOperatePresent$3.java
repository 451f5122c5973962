/*
 * Handles the non-ISAPI save of the new password in mode 2. Any emitted value counts as success:
 * the device's acsPasswd flag is set to 1 and saved, so hasPassword returns true afterwards, and
 * the activity then reports success and closes. Errors show the generic failure toast.
 */
package com.hikvision.hikconnect.entrance.password;

import io.reactivex.observers.DefaultObserver;

final class EntrancePwdOperatePresent$3 extends DefaultObserver
{
    final EntrancePwdOperatePresent present;
    
    EntrancePwdOperatePresent$3(final EntrancePwdOperatePresent present) {
        super();
        this.present = present;
    }
    
    @Override
    public final void onComplete() {
        this.present.view.dismissWaitingDialog();
    }
    
    @Override
    public final void onError(final Throwable t) {
        this.present.view.onOperationFailed();
        this.present.view.dismissWaitingDialog();
    }
    
    @Override
    public final void onNext(final Object o) {
        this.present.device.getStatusInfo().getOptionals().setAcsPasswd(1);
        this.present.device.getStatusInfo().save();
        this.present.view.onPasswordSaved();
    }
}
