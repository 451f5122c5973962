/*
 * Observer for the non-ISAPI open request that operateDoor sends when state is 1. On success it
 * reports the opening and re-arms handler message 2 with the device's open time. On failure it
 * shows an open error code.
 */
package com.hikvision.hikconnect.entrance.main;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$1 extends DefaultObserver<Object> {
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$1(
        EntranceDoorOperateDialogPresent presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object o) {
        // Message 2 is cleared before the view is told. restartOpenTimeout clears it again and
        // then posts a fresh one.
        presenter.handler.removeMessages(2);
        this.presenter.view.onOpenSucceeded();
        EntranceDoorOperateDialogPresent.restartOpenTimeout(this.presenter,
                this.presenter.device.getStatusInfo().getOptionals().getAcsOpenTime());
    }

    @Override
    public final void onError(Throwable e) {
        // The code stays 0 for any throwable that is neither an SDK exception nor an alarm-host
        // exception.
        int errorCode = 0;
        if(e instanceof VideoGoNetSDKException) {
            errorCode = ((VideoGoNetSDKException)e).getErrorCode();
        } else if(e instanceof AlarmHostException) {
            errorCode = ((AlarmHostException)e).getErrorCode();
        }

        this.presenter.view.showOpenError(errorCode);
    }

    @Override
    public final void onComplete() {
    }
}
