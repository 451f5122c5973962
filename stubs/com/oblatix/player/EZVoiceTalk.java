// Stand-in for the native two-way talk (com.oblatix.player.EZVoiceTalk). A talk starts and stops
// as with a device, puts the audio into communication mode while it runs, routes the speaker, and
// reports its statistics after it stops. It carries no audio.
package com.oblatix.player;

import android.media.AudioManager;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class EZVoiceTalk {

    public interface OnVoiceTalkListener {
        boolean onError(EZVoiceTalk voiceTalk, int detailErrorCode);

        void onNeedToken(EZVoiceTalk voiceTalk);
    }

    public static class Statistics {
        public String rootStaticJson;
        public String[] allSubStatisticeJson;
    }

    private static final int ERROR = -1;

    private final InitParam param;
    private AudioManager audioManager;
    private boolean speakerphoneOn = true;
    private long startMillis = -1;
    private Statistics statistics;

    public EZVoiceTalk(EZStreamClientManager streamClientManager, InitParam param) {
        this.param = param;
    }

    /** The stand-in talk does not fail and needs no token, so the listener is never called. */
    public void setOnVoiceTalkListener(OnVoiceTalkListener listener) {
    }

    /**
     * Starts the talk; 0 when it runs. The engine passes null and false for the last two, which
     * the stand-in does not use.
     */
    public synchronized int startVoiceTalk(AudioManager audioManager, boolean fullDuplex, Object unusedArg, boolean unusedFlag) {
        if (startMillis >= 0 || audioManager == null) {
            return ERROR;
        }
        this.audioManager = audioManager;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerphoneOn);
        startMillis = System.currentTimeMillis();
        return 0;
    }

    public synchronized void stopVoiceTalk() {
        if (startMillis < 0) {
            return;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("devSerial", param.szDevSerial);
        root.put("channelNo", param.iChannelNumber);
        root.put("talkTime", System.currentTimeMillis() - startMillis);
        statistics = new Statistics();
        statistics.rootStaticJson = new JSONObject(root).toString();
        statistics.allSubStatisticeJson = new String[0];
        startMillis = -1;
    }

    public void release() {
        stopVoiceTalk();
    }

    /** Statistics of the last talk; null before one has stopped. */
    public synchronized Statistics getStatistics() {
        return statistics;
    }

    public synchronized void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
        if (startMillis >= 0) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    // The stand-in carries no audio, so these settings are taken and change nothing.

    public void openVoiceTalkMicrophone() {
    }

    public void closeVoiceTalkMicrophone() {
    }

    public void setVoiceVolume(int volume) {
    }

    public void updateVoiceTalkButtonPressStatus(boolean pressed) {
    }

    public void setVoiceTallkWriteFile(boolean writeFile) {
    }
}
