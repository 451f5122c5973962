/*
 * Observer for pages appended after the first. Each page adds pageSize to the presenter's
 * resultPosition and appends its records to the view, and any error only stops the view's
 * refreshing. It writes the presenter's package-private fields directly and does not compare
 * search IDs.
 */
package com.hikvision.hikconnect.entrance.eventlist;

import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.observers.DefaultObserver;

final class NextPageObserver extends DefaultObserver<DoorAlarmInfo> {
    final EntranceEventListPresent presenter;

    NextPageObserver(EntranceEventListPresent presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(DoorAlarmInfo doorAlarmInfo) {
        presenter.resultPosition += presenter.pageSize;
        presenter.view.appendEvents(doorAlarmInfo.getLogDataList(), doorAlarmInfo.isListEndPage());
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
        }
        presenter.view.stopRefreshing();
    }

    @Override
    public void onComplete() {

    }
}
