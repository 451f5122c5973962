/*
 * Takes a door station's work-status answer and, when the presenter has a device and the answer
 * holds at least one magnetic status, stores a door status derived from the first one, saves it,
 * then tells the channel list, entrance screens and React Native side. Errors and completion are
 * ignored, so a failed query leaves the stored status as it was.
 */
package com.hikvision.hikconnect.entrance.main;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.common.base.Optional;
import com.videogo.arouter.reactnative.ReactNativeRouterService;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.UpdateEntranceStatusEvent;
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes;

import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

final class EntranceDoorOperateDialogPresent$2 extends DefaultObserver<Optional<AcsWorkStatusRes>> {
    final EntranceDoorOperateDialogPresent presenter;

    EntranceDoorOperateDialogPresent$2(EntranceDoorOperateDialogPresent presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Optional<AcsWorkStatusRes> res) {
        if (null == presenter.device  || !res.isPresent() || res.get().magneticStatus == null
                || res.get().magneticStatus.length <= 0) {
            return;
        }
        int status = res.get().magneticStatus[0];
        // Only 1 maps to 0; any other value, such as 0 or 2, maps to 1.
        status = status == 1 ? 0 : 1;
        presenter.device.getStatusInfo().getOptionals().setAcsDoorStatus(status);
        // Saved before the events are posted, so listeners that reload read the new status.
        presenter.device.getStatusInfo().save();
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
        EventBus.getDefault().post(new UpdateEntranceStatusEvent());
        ARouter.getInstance().navigation(ReactNativeRouterService.class).sendDoorStateEvent
                (presenter.device.getDeviceSerial(), status);
    }

    @Override
    public final void onError(Throwable e) {

    }

    @Override
    public final void onComplete() {

    }
}
