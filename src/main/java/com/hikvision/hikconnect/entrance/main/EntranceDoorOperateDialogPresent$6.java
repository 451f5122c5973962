/*
 * Observer for the non-ISAPI retry when state is not 1. On success it calls onOperationSucceeded
 * and cancels message 2; on failure it reports through showCloseError.
 */
package com.hikvision.hikconnect.entrance.main;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$6 extends DefaultObserver<Object> {
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$6(EntranceDoorOperateDialogPresent presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object o) {
        // Uses the generic success callback rather than onCloseSucceeded, which the first-attempt
        // close observer calls. Errors still go to the close error display.
        this.presenter.view.onOperationSucceeded();
        this.presenter.handler.removeMessages(2);
    }

    @Override
    public final void onError(Throwable e) {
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
