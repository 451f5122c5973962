/*
 * Declares both halves of the settings screen's MVP pair: the presenter's voice and delete
 * actions, and the view callbacks that drive the layout.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

/**
 * 报警主机设置MVP
 */

public class AlarmHostSettingActivityContract {
    interface Presenter extends BaseContract.Presenter {
        void setVoiceState(String deviceSerial, int i);

        void loadVoiceState(String deviceSerial);

        /** Deletes the host from the account. */
        void deleteDevice(String deviceSerial);
    }

    interface AlarmHostSettingView extends BaseContract.View {
        /**
         * State codes 0, 1 and 2 select the loading, content and failure layouts.
         */
        void setViewState(int state);

        void showLoadError();

        void showVoiceState(GetVoiceStateResp resp);

        void onDeviceDeleted();

    }
}
