/*
 * Registered by startPlayback as the SDK player's OSD time callback. It only logs each reported
 * time, and it changes no state and sends nothing to the listener.
 */
package com.hikvision.hikconnect.preview;

import unnamed.Logger;
import unnamed.PlaybackPlayer;

final class PlaybackControl$2 implements PlaybackPlayer.OnOsdTimeListener {

    /**
     * Outer class instance.
     */
    final PlaybackControl playbackControl;

    PlaybackControl$2(PlaybackControl playbackControl1) {
        playbackControl = playbackControl1;
    }

    /**
     * 当前回放文件OSD时间回调函数
     */
    @Override
    public final void onOsdTime(long time) {
        Logger.debug("PlaybackControl", "onOSDTimeBG time=" + String.valueOf(time));
    }
}
