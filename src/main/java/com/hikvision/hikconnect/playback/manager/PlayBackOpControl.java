package com.hikvision.hikconnect.playback.manager;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;

import com.hikvision.hikconnect.playback.download.PlaybackDownloadActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.PlaybackDownloadEvent;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.R;

/**
 * The operations of a playback screen on its selected window: capture, record, sound, pause and
 * speed, and the download of the recording played, which opens the download page on the window's
 * camera, recordings and time. While registered it tells of downloads that end, as long as its
 * screen is on show.
 */
public class PlayBackOpControl {

    private final Activity activity;
    private BasePlayBackControl control;

    public PlayBackOpControl(Activity activity) {
        this.activity = activity;
    }

    /** The window the operations act on. */
    public void setPlayBackControl(BasePlayBackControl control) {
        this.control = control;
    }

    public BasePlayBackControl getPlayBackControl() {
        return control;
    }

    public void capture() {
        if (control != null) {
            control.capturePicture();
        }
    }

    public void toggleRecord() {
        if (control != null) {
            control.toggleRecord();
        }
    }

    public void toggleSound() {
        if (control != null) {
            control.toggleSound();
        }
    }

    /** Pauses a window that plays, resumes one that is paused. */
    public void togglePause() {
        if (control == null) {
            return;
        }
        if (control.isPaused()) {
            control.resumePlayBack();
        } else if (control.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            control.pausePlayBack();
        }
    }

    public boolean setSpeed(PLAYBACK_SPEED speed) {
        return control != null && control.setPlaySpeed(speed);
    }

    /**
     * Opens the download page on the recording played, from the time played (or the day chosen),
     * when the window's device lets its recordings be downloaded; false when it does not.
     */
    public boolean download() {
        if (control == null || !control.getSupportInfo().download || !(control.getDevice() instanceof DeviceInfoEx)
                || control.remoteFileSearch == null) {
            return false;
        }
        PlaybackDownloadActivity.Companion.setDeviceInfo((DeviceInfoEx) control.getDevice());
        PlaybackDownloadActivity.Companion.setCameraInfo((CameraInfoEx) control.getCamera());
        PlaybackDownloadActivity.Companion.setRemoteFileSearch(control.remoteFileSearch);
        PlaybackDownloadActivity.Companion.setPlaybackTime(control.playTime > 0 ? control.playTime
                : control.getSelectedDate().getTimeInMillis());
        control.stopPlayBack();
        activity.startActivity(new Intent(activity, PlaybackDownloadActivity.class));
        return true;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackDownloadEvent event) {
        if (!(activity instanceof LifecycleOwner)
                || !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (event.status == 126) {
            Utils.showToast(activity, R.string.playback_download_success);
        } else if (event.status == 112 || event.status == 127) {
            Utils.showToast(activity, R.string.dowload_failed);
        }
    }
}
