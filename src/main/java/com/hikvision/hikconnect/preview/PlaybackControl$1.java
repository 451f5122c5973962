/*
 * Passes the SDK player's end-of-playback callback to the owning PlaybackControl's listener as
 * PLAY_FINISHED. This is the same code MediaPlayer's onCompletion sends there. startPlayback
 * registers it.
 */
package com.hikvision.hikconnect.preview;

import unnamed.Logger;
import unnamed.PlaybackPlayer;

final class PlaybackControl$1 implements PlaybackPlayer.OnPlayEndListener {

    /**
     * Outer class instance.
     */
    final PlaybackControl playbackControl;

    PlaybackControl$1(PlaybackControl playbackControl1) {
        playbackControl = playbackControl1;
    }

    /**
     * 回放结束回调
     */
    @Override
    public final void onPlayEnd() {
        Logger.logDebug("PlaybackControl", "onPlayEnd");

        // Without a listener the end is only logged.
        if (playbackControl.listener != null) {
            playbackControl.listener.onMessage(PlaybackControl.PlaybackMessage.PLAY_FINISHED, null);
        }
    }
}
