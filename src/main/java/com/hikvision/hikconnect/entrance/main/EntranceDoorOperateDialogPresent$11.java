/*
 * Observer for the ISAPI close request that operateDoor sends when state is not 1. The response
 * arrives as an Optional, and a status code of 1 counts as success. On success it stores door
 * status 1, saves it, reports the close and cancels message 2. Any other status shows a close
 * error.
 */
package com.hikvision.hikconnect.entrance.main;

import com.google.common.base.Optional;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$11 extends DefaultObserver<Optional<NormalIsapiRes>> {
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$11(
        EntranceDoorOperateDialogPresent presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Optional<NormalIsapiRes> result) {
        // An absent result triggers no view callback at all.
        if(result.isPresent()) {
            if(result.get().statusCode == 1) {
                this.presenter.device.getStatusInfo().getOptionals().setAcsDoorStatus(1);
                // Persists the change, so later reads of the status info keep the value 1.
                this.presenter.device.getStatusInfo().save();
                this.presenter.view.onCloseSucceeded();
                this.presenter.handler.removeMessages(2);
            } else {
                int errorCode;
                // Device error 1610612754 is shown as code 4, so that reply gives
                // showCloseError(4). Any other value, such as 12, passes through unchanged.
                if(result.get().errorCode == 1610612754) {
                    errorCode = 4;
                    this.presenter.view.showCloseError(errorCode);
                } else {
                    errorCode = result.get().errorCode;
                    this.presenter.view.showCloseError(errorCode);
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

        this.presenter.view.showCloseError(errorCode);
    }

    @Override
    public final void onComplete() {
    }
}
