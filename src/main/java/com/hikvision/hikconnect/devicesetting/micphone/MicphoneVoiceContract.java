package com.hikvision.hikconnect.devicesetting.micphone;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;

public interface MicphoneVoiceContract {

    interface View extends BaseContract.View {
        /** 0 loading, 1 loaded, 2 failed. */
        void showLoadState(int state);

        void showVoiceInfo(GetBeelVoiceResp data);

        void onSetFailed();
    }

    interface Presenter extends BaseContract.Presenter {
        /** Reads the volumes, over ISAPI when the device speaks it; type 0 is the microphone's screen, 1 the speaker's. */
        void loadVoice(String deviceSerial, boolean isapi, int type);

        void setMicrophoneVolume(String deviceSerial, int volume);

        void setLoudspeakerVolume(String deviceSerial, int volume);

        /** Sets a volume of a device without ISAPI: type 1 the microphone, 0 the speaker. */
        void setVoice(String deviceSerial, int type, int volume);
    }
}
