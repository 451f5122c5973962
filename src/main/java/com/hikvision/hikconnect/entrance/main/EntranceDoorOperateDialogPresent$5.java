/*
 * Observer for the ISAPI open request that operateDoor sends when state is 1. On status code 1 it
 * stores door status 0, reports the opening, re-arms handler message 2 for the device's open time,
 * and schedules a fresh status load just after that time. Any other status, or a thrown error,
 * shows an open error code.
 */
package com.hikvision.hikconnect.entrance.main;

import android.os.Handler;

import com.google.common.base.Optional;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class EntranceDoorOperateDialogPresent$5 extends DefaultObserver<Optional<NormalIsapiRes>> {
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$5(
        EntranceDoorOperateDialogPresent presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Optional<NormalIsapiRes> result) {
        if(result.isPresent()) {
            if(result.get().statusCode == 1) {
                this.presenter.device.getStatusInfo().getOptionals().setAcsDoorStatus(0);
                this.presenter.device.getStatusInfo().save();
                this.presenter.handler.removeMessages(2);
                this.presenter.view.onOpenSucceeded();
                EntranceDoorOperateDialogPresent.restartOpenTimeout(this.presenter,
                        this.presenter.device.getStatusInfo().getOptionals().getAcsOpenTime());
                // Runs 1 ms after the open time, so the reload follows the timeout. For example,
                // an open time of 5 posts message 2 at 5000 ms and loadDoorStatus at 5001 ms. The
                // no-argument Handler binds to the looper of the thread running onNext.
                new Handler().postDelayed(() -> reloadStatus(),
                        this.presenter.device.getStatusInfo().getOptionals().getAcsOpenTime()*1000 + 1);
            } else {
                int errorCode;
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


    /**
     * Reloads the door status through the presenter, which subscribes a new status request.
     */
    private void reloadStatus() {
        this.presenter.loadDoorStatus();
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
