/*
 * Runs the settings screen's network actions through the alarm host business object and reports
 * back through the view. Each action shows feedback first and then subscribes through the base
 * class's subscribe. loadVoiceState moves the view to loading, then either to content with the
 * response or to the failure layout. setVoiceState holds a waiting dialog and reloads the state
 * after success. deleteDevice holds a waiting dialog, then on success updates local data, posts
 * two EventBus events and lets the view finish.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity;

import com.videogo.app.BasePresenter;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceDeletedEvent;
import unnamed.AccountDeviceRepository;
import unnamed.R3;

/**
 * 报警主机设置逻辑
 */
public class AlarmHostSettingActivityPresenter extends BasePresenter implements AlarmHostSettingActivityContract.Presenter {
    private IAlarmHostBiz alarmHostBiz;
    private AlarmHostSettingActivityContract.AlarmHostSettingView view;

    public AlarmHostSettingActivityPresenter(AlarmHostSettingActivityContract.AlarmHostSettingView view) {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    @Override
    public final void setVoiceState(String deviceSerial, int state) {
        Observable observable = alarmHostBiz.setVoiceState(deviceSerial, state);
        view.showWaitingDialog();
        // onNext ignores the response. On error the dialog closes and no reload happens, so the
        // button keeps showing the old status.
        subscribe(observable, new DefaultObserver() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
            }

            @Override
            public void onComplete() {
                view.dismissWaitingDialog();
                // The button shows the state that the host now has.
                loadVoiceState(deviceSerial);
            }
        });
    }


    @Override
    public final void deleteDevice(String deviceSerial) {
        view.showWaitingDialog();
        // fromCallable wraps the blocking get() as a single emission. An exception from it arrives
        // as onError, and a normal return leads to onNext and then onComplete.
        subscribe(Observable.fromCallable(() -> AccountDeviceRepository.deleteDevice(deviceSerial).get()), new DefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Local cleanup and the event posts run only after the remote delete has returned.
                // The waiting dialog is dismissed afterwards in onComplete, once onDeviceDeleted
                // has already asked the activity to finish.
                AccountDeviceRepository.deleteDevice(deviceSerial).local();
                EventBus.getDefault().post(new RefreshChannelListViewEvent(2));
                EventBus.getDefault().post(new DeviceDeletedEvent(deviceSerial));
                view.onDeviceDeleted();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                view.showToast(view.getHostContext().getString(R3.string.hc_public_operational_fail));
            }

            @Override
            public void onComplete() {
                view.dismissWaitingDialog();
            }
        });
    }

    @Override
    public final void loadVoiceState(String deviceSerial) {
        Observable<GetVoiceStateResp> observable = alarmHostBiz.getVoiceState(deviceSerial);
        // The loading state is set before subscribing so the loading view shows while the request
        // runs. onNext switches to content before handing over the response.
        view.setViewState(0);
        subscribe(observable, new DefaultObserver<GetVoiceStateResp>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.showLoadError();
            }

            @Override
            public void onNext(GetVoiceStateResp value) {
                view.setViewState(1);
                view.showVoiceState(value);
            }
        });
    }
}
