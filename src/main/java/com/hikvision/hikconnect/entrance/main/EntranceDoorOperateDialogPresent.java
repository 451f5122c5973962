package com.hikvision.hikconnect.entrance.main;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.common.base.Optional;
import com.videogo.app.BasePresenter;
import com.videogo.arouter.reactnative.ReactNativeRouterService;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.UpdateEntranceStatusEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes;
import com.videogo.pre.model.device.DeviceInfoExt;

import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

import unnamed.AcsRequestFactory;

public class EntranceDoorOperateDialogPresent extends BasePresenter implements EntranceDoorOperateDialogContract.Presenter {

    IEntraceGuardBiz biz;
    EntranceDoorOperateDialogContract.View view;
    Context context;
    DeviceInfoExt device;
    Handler handler;

    public int state = -1;

    int pendingState = -1;


    public EntranceDoorOperateDialogPresent(DeviceInfoExt item, EntranceDoorOperateDialogContract.View view, Context context,
                                     Handler handler) {
        super(view);
        device = item;
        biz = BizFactory.create(IEntraceGuardBiz.class);
        this.view = view;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Only an acsPasswd value of exactly 1 counts as having a password. A null device also yields
     * false.
     */
    public final boolean hasPassword() {
        if (device != null) {
            int acsPwd = device.getStatusInfo().getOptionals().getAcsPasswd();
            return acsPwd == 1;
        }
        return false;
    }


    /**
     * Reads the door's live status and stores it. Nothing happens when the device is null, the
     * result is absent or the magnetic status array is null or empty. Errors are ignored, so the
     * stored state stays as it was.
     */
    final void loadDoorStatus() {
        subscribe(AcsRequestFactory.create(device.getDeviceSerial()).rxGet(),new DefaultObserver<Optional<AcsWorkStatusRes>>() {
            @Override
            public final void onNext(Optional<AcsWorkStatusRes> res) {
                if (null == device  || !res.isPresent() || res.get().magneticStatus == null
                        || res.get().magneticStatus.length <= 0) {
                    return;
                }
                int status = res.get().magneticStatus[0];
                // The first magnetic reading is inverted before it is stored: 1 becomes 0, and any
                // other value (0, 2, ...) becomes 1.
                status = status == 1 ? 0 : 1;
                // The status is saved before the events are posted, so listeners that reload
                // device status see the new value.
                device.getStatusInfo().getOptionals().setAcsDoorStatus(status);
                device.getStatusInfo().save();
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                EventBus.getDefault().post(new UpdateEntranceStatusEvent());
                ARouter.getInstance().navigation(ReactNativeRouterService.class).sendDoorStateEvent
                        (device.getDeviceSerial(), status);
            }

            @Override
            public final void onError(Throwable e) {

            }

            @Override
            public final void onComplete() {

            }
        });
    }

    // Re-arms the delayed handler message 2 to fire after the given number of seconds.
    static void restartOpenTimeout(EntranceDoorOperateDialogPresent present, int seconds) {
        present.handler.removeMessages(2);
        // Converts seconds to milliseconds: an open time of 5 arms the message for 5000 ms.
        // Removing it first keeps only one message 2 pending.
        present.handler.sendEmptyMessageDelayed(2, seconds * 1000);
    }
}
