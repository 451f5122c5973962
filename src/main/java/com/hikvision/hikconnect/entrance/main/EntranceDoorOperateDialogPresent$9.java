/*
 * Observer for the ISAPI retry when state is 1. A status code of 1 stores door status 0, saves the
 * status info, reports the opening and cancels message 2. Other status codes and thrown errors
 * show an open error.
 */
package com.hikvision.hikconnect.entrance.main;

import com.google.common.base.Optional;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$9 extends DefaultObserver<Optional<NormalIsapiRes>> {
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$9(
        EntranceDoorOperateDialogPresent presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Optional<NormalIsapiRes> result) {
        // An absent Optional ends the call silently.
        if(result.isPresent()) {
            if(result.get().statusCode == 1) {
                // Stores the same value as the first ISAPI open, but here no timeout is re-armed
                // and no status reload is scheduled.
                this.presenter.device.getStatusInfo().getOptionals().setAcsDoorStatus(0);
                this.presenter.device.getStatusInfo().save();
                this.presenter.view.onOpenSucceeded();
                this.presenter.handler.removeMessages(2);
            } else {
                int errorCode;
                // Translates 1610612754 to 4 for the view; any other code, say 7, is shown as 7.
                if(result.get().errorCode == 1610612754) {
                    errorCode = 4;
                    this.presenter.view.showOpenError(errorCode);
                } else {
                    errorCode = result.get().errorCode;
                    this.presenter.view.showOpenError(errorCode);
                }
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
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
