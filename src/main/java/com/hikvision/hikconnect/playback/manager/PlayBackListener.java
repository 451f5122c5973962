/*
 * Each playback window reports its search, playback, capture and recording steps through these
 * callbacks. PlayBackActivity handles only speed changes, captures and record stops.
 */
package com.hikvision.hikconnect.playback.manager;

import com.videogo.remoteplayback.RemoteFileSearch;

/**
 * What a playback control tells its screen; windowIndex is the screen index of its window.
 */
public interface PlayBackListener {

    void onSearchStart(int windowIndex);

    void onSearchSuccess(int windowIndex);

    void onSearchFail(int windowIndex);

    void onNoFile(int windowIndex);

    void onNoDisk(int windowIndex);

    void onPlayStart(int windowIndex);

    void onPlaySuccess(int windowIndex);

    void onPlayFail(int windowIndex);

    void onPlayPause(int windowIndex);

    void onPlayStop(int windowIndex);

    /**
     * Passes the window's search results along with its index.
     */
    void onPlayTimeUpdate(RemoteFileSearch remoteFileSearch, int windowIndex);

    void onSupportInfo(int windowIndex, BasePlayBackControl.SupportInfo supportInfo);

    void onPlayTypeChanged(int windowIndex, boolean isLocalPlayType);

    /**
     * Carries PLAYBACK_SPEED.value with no window index; PlayBackActivity writes it on its single
     * speed button.
     */
    void onSpeedChanged(int speed);

    void onQualityChanged(boolean changed);

    void onSoundChanged();

    void onCaptured(String path);

    void onCaptureFail();

    /**
     * Called from BasePlayBackControl.onRecordStarted with the new file's path, after the agent is
     * told.
     */
    void onRecordStart(String path);

    void onRecordStop(String path);
}
