/*
 * Observer for the non-ISAPI close request that operateDoor sends when state is not 1. On success
 * it reports the close and cancels message 2; on failure it shows a close error code.
 */
package com.hikvision.hikconnect.entrance.main;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$10 extends DefaultObserver<Object> {
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$10(
        EntranceDoorOperateDialogPresent presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object o) {
        this.presenter.view.onCloseSucceeded();
        // Unlike the ISAPI close path, nothing here writes the door status back to the stored
        // device info.
        this.presenter.handler.removeMessages(2);
    }

    @Override
    public final void onError(Throwable e) {
        // Exceptions of any other type leave the code at 0.
        int errorCode = 0;
        if(e instanceof VideoGoNetSDKException) {
            errorCode = ((VideoGoNetSDKException)e).getErrorCode();
        } else if(e instanceof AlarmHostException) {
            errorCode = ((AlarmHostException)e).getErrorCode();
        }

        this.presenter.view.showCloseError(errorCode);
    }

    @Override
    public final void onComplete() {
    }

}
