/*
 * Builds one playback window per camera named in the intent, points the buttons at the selected
 * window through PlayBackOpControl, and starts every window on the chosen day. A control's
 * position in controls always equals its screen's index, because addScreen gives each new screen
 * controls.size() just before its control is added. controlOf, the taps and screen close all
 * depend on that. A device on the local network, found by its id, takes the page alone, and
 * serials are then ignored. The page reacts only to speed changes, captures and record stops.
 * opControl hears download results between onStart and onStop.
 */
package com.hikvision.hikconnect.playback.realplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.hikconnect.others.CameraListUtils;
import com.hikvision.hikconnect.playback.manager.BasePlayBackControl;
import com.hikvision.hikconnect.playback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.playback.manager.PlayBackEnum;
import com.hikvision.hikconnect.playback.manager.PlayBackListener;
import com.hikvision.hikconnect.playback.manager.PlayBackOpControl;
import com.hikvision.hikconnect.playback.widget.PlayBackFrameLayout;
import com.hikvision.hikconnect.playback.widget.PlayBackQuality4500Window;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DevicePlayBackControl;
import unnamed.LocalDeviceManager;
import unnamed.LocalPlayBackControl;
import unnamed.R;

/**
 * 回放: the recordings of the chosen cameras (up to four), or a channel of a device on the local network, on a
 * day, one window each. A tap selects a window, a double tap switches between one window and four; the buttons act on the selected one.
 */
public class PlayBackActivity extends BaseActivity implements PlayBackListener, PlayBackFrameLayout.DragListener {

    /**
     * Also the window mode of the four-pane layout, used whenever more than one camera plays.
     */
    public static final int MAX_WINDOWS = 4;
    public static final String EXTRA_PLAYBACK_DATE = "com.videogo.EXTRA_PLAYBACK_DATE";
    public static final String EXTRA_DEVICE_SERIALS = "com.videogo.EXTRA_DEVICE_SERIALS";
    /**
     * Paired by index with EXTRA_DEVICE_SERIALS; the first number also picks a local device's
     * channel.
     */
    public static final String EXTRA_CHANNEL_NOS = "com.videogo.EXTRA_CHANNEL_NOS";
    /** With the local id of a device on the local network, the page plays its channel of this type and the first number. */
    public static final String EXTRA_LOCAL_ID = "com.videogo.EXTRA_LOCAL_ID";
    public static final String EXTRA_CHANNEL_TYPE = "com.videogo.EXTRA_CHANNEL_TYPE";

    /**
     * Every window in screen order, including a local device's window through its playBackControl.
     */
    private final List<DevicePlayBackControl> controls = new ArrayList<>();
    /** The windows of a local device's channel, by screen index: their quality can be chosen. */
    private final SparseArray<LocalPlayBackControl> localControls = new SparseArray<>();
    private PlayBackFrameLayout frame;
    private PlayBackOpControl opControl;
    private Calendar playDate;
    private TextView speedButton;

    /** The page on the cameras given by their device serials and channel numbers; a null date is today. */
    public static Intent intent(Context context, String[] deviceSerials, int[] channelNos, Calendar date) {
        // A null date is stored as a null extra, which onCreate reads back as null and replaces
        // with today.
        return new Intent(context, PlayBackActivity.class).putExtra(EXTRA_DEVICE_SERIALS, deviceSerials)
                .putExtra(EXTRA_CHANNEL_NOS, channelNos).putExtra(EXTRA_PLAYBACK_DATE, date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_activity);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.playback_line_title);
        titleBar.addBackButton();
        playDate = (Calendar) getIntent().getSerializableExtra(EXTRA_PLAYBACK_DATE);
        if (playDate == null) {
            Calendar now = Calendar.getInstance();
            playDate = Calendar.getInstance();
            // clear() resets every field, so the result is that day at 00:00:00.000; for example,
            // 15:42 on 3 May gives 3 May at 00:00.
            playDate.clear();
            playDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        ((TextView) findViewById(R.id.playback_date_tv)).setText(DateTimeUtil.formatDate(playDate.getTime(), "yyyy-MM-dd"));

        frame = findViewById(R.id.playback_frame);
        String[] serials = getIntent().getStringArrayExtra(EXTRA_DEVICE_SERIALS);
        int[] channelNos = getIntent().getIntArrayExtra(EXTRA_CHANNEL_NOS);
        // Defaults to -1 without EXTRA_LOCAL_ID. Any device found here stops the serial loop from
        // running, so if its channel is missing, no window is made and the page closes.
        LocalDevice localDevice = LocalDeviceManager.getInstance().getLocalDevice(getIntent().getLongExtra(EXTRA_LOCAL_ID, -1));
        LocalChannel localChannel = localDevice == null ? null
                : localDevice.getChannel(getIntent().getIntExtra(EXTRA_CHANNEL_TYPE, 0), channelNos[0]);
        if (localChannel != null) {
            LocalPlayBackControl local = new LocalPlayBackControl(this, addScreen(), localDevice, localChannel);
            // Keyed by the index the control is about to take in controls, 0 here, so the quality
            // button can find it by screen index.
            localControls.put(controls.size(), local);
            local.playBackControl.setPlayBackListener(this);
            controls.add(local.playBackControl);
        }
        // Stops at four windows and ignores the remaining serials; each serial is paired with
        // channelNos[i].
        for (int i = 0; localDevice == null && serials != null && i < serials.length && controls.size() < MAX_WINDOWS; i++) {
            DeviceInfoExt device = CameraListUtils.getDevice(serials[i]);
            CameraInfoExt camera = CameraListUtils.getCameraInfo(serials[i], channelNos[i]);
            if (device == null || camera == null) {
                // An unknown serial or channel is skipped before addScreen, so no empty screen is
                // left and the indexes stay in step.
                continue;
            }
            DevicePlayBackControl control = new DevicePlayBackControl(this, addScreen(), device.getDeviceInfoEx(), camera.getCameraInfoEx());
            control.setPlayBackListener(this);
            controls.add(control);
        }
        // On this early return opControl is never made, which onStart and onStop check for.
        if (controls.isEmpty()) {
            showToast(R.string.none_select_channel);
            finish();
            return;
        }
        frame.setDragListener(this);
        frame.setSelectView(0);
        frame.setWindowMode(controls.size() > 1 ? MAX_WINDOWS : 1);
        opControl = new PlayBackOpControl(this);
        // Window 0 starts selected, matching setSelectView(0).
        opControl.setPlayBackControl(controls.get(0));

        findViewById(R.id.playback_pause_btn).setOnClickListener(v -> {
            BasePlayBackControl control = opControl.getPlayBackControl();
            // A stopped window restarts on the page's day. A playing or paused one toggles, and
            // one still connecting is left alone, because togglePause acts only on those two
            // states.
            if (control.getPlayStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS) {
                control.startPlayBack(null, playDate);
            } else {
                opControl.togglePause();
            }
        });
        speedButton = findViewById(R.id.playback_speed_btn);
        // Sets the label to 1 at first; onSingleTap later rewrites it for the selected window.
        onSpeedChanged(PLAYBACK_SPEED.ONE.value);
        speedButton.setOnClickListener(v -> {
            PLAYBACK_SPEED[] speeds = PLAYBACK_SPEED.values();
            BasePlayBackControl control = opControl.getPlayBackControl();
            // Shows a toast if the selected device has no speed control; otherwise the speed
            // changes only while playing.
            if (!control.getSupportInfo().speed) {
                showToast(R.string.kNetDvrErrorNoSupport);
            } else if (control.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                // Cycles by ordinal, ONE to TWO to FOUR and back: FOUR has ordinal 2, and (2 + 1)
                // % 3 = 0 gives ONE.
                opControl.setSpeed(speeds[(control.getPlaySpeed().ordinal() + 1) % speeds.length]);
            }
        });
        findViewById(R.id.playback_capture_btn).setOnClickListener(v -> opControl.capture());
        findViewById(R.id.playback_record_btn).setOnClickListener(v -> opControl.toggleRecord());
        findViewById(R.id.playback_sound_btn).setOnClickListener(v -> opControl.toggleSound());
        // Stops only the selected window; the pause button can start it again.
        findViewById(R.id.playback_stop_btn).setOnClickListener(v -> opControl.getPlayBackControl().stopPlayBack());
        findViewById(R.id.playback_quality_btn).setOnClickListener(v -> {
            // Only a local device's window has an entry here; other windows get the no-support
            // toast.
            LocalPlayBackControl local = localControls.get(frame.getScreenIndex());
            if (local == null) {
                showToast(R.string.kNetDvrErrorNoSupport);
            } else {
                new PlayBackQuality4500Window(this, v, 0, local);
            }
        });
        findViewById(R.id.playback_download_btn).setOnClickListener(v -> {
            // False when there is no window, no download support, no DeviceInfoEx or no search
            // results. On true, the window has already been stopped and the download page opened.
            if (!opControl.download()) {
                showToast(R.string.kNetDvrErrorNoSupport);
            }
        });
        // Every window starts at once on the same day, with a null check code.
        for (DevicePlayBackControl control : controls) {
            control.startPlayBack(null, playDate);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null when onCreate found no camera and returned early.
        if (opControl != null) {
            opControl.register();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (opControl != null) {
            opControl.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every window as the page goes; with no windows there is nothing to stop.
        for (DevicePlayBackControl control : controls) {
            control.stopPlayBack();
        }
    }

    /** A new window of the frame, after the others. */
    private PlayBackScreenFrameLayout addScreen() {
        PlayBackScreenFrameLayout screen = new PlayBackScreenFrameLayout(this);
        // The control count before this screen's control is added, which becomes that control's
        // position in controls.
        screen.setScreenIndex(controls.size());
        frame.addView(screen);
        return screen;
    }

    /** The window shown on the screen. */
    private DevicePlayBackControl controlOf(PlayBackScreenFrameLayout screen) {
        // Relies on the screen index matching the position in controls, as set by addScreen.
        return controls.get(screen.getScreenIndex());
    }

    public List<DevicePlayBackControl> getControls() {
        return controls;
    }

    @Override
    public void onSingleTap(PlayBackScreenFrameLayout screen) {
        frame.setSelectView(screen.getScreenIndex());
        opControl.setPlayBackControl(controlOf(screen));
        // The label shows the newly selected window's own speed, not the previous one.
        speedButton.setText(getString(R.string.playback_speed, controlOf(screen).getPlaySpeed().value));
    }

    @Override
    public void onDoubleTap(PlayBackScreenFrameLayout screen) {
        onSingleTap(screen);
        // With one window the page stays in mode 1.
        if (controls.size() > 1) {
            // Switches between 1 and MAX_WINDOWS.
            frame.setWindowMode(frame.getWindowMode() == 1 ? MAX_WINDOWS : 1);
        }
    }

    @Override
    public boolean canDrag(PlayBackScreenFrameLayout screenLayout) {
        // Dragging is refused while a single window fills the frame.
        return frame.getWindowMode() != 1;
    }

    @Override
    public void onScreenClose(PlayBackScreenFrameLayout screen) {
        // Stops the control but keeps it in the list, so the other windows keep their indexes.
        controlOf(screen).stopPlayBack();
    }

    /**
     * Drag progress changes nothing on the page.
     */
    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragUp() {
    }

    @Override
    public void onDragDown() {
    }

    /**
     * The page shows nothing for search and play steps. These callbacks, like the other empty ones
     * below, only satisfy PlayBackListener.
     */
    @Override
    public void onSearchStart(int windowIndex) {
    }

    @Override
    public void onSearchSuccess(int windowIndex) {
    }

    @Override
    public void onSearchFail(int windowIndex) {
    }

    @Override
    public void onNoFile(int windowIndex) {
    }

    @Override
    public void onNoDisk(int windowIndex) {
    }

    @Override
    public void onPlayStart(int windowIndex) {
    }

    @Override
    public void onPlaySuccess(int windowIndex) {
    }

    @Override
    public void onPlayFail(int windowIndex) {
    }

    @Override
    public void onPlayPause(int windowIndex) {
    }

    @Override
    public void onPlayStop(int windowIndex) {
    }

    @Override
    public void onPlayTimeUpdate(RemoteFileSearch remoteFileSearch, int windowIndex) {
    }

    @Override
    public void onSupportInfo(int windowIndex, BasePlayBackControl.SupportInfo supportInfo) {
    }

    @Override
    public void onPlayTypeChanged(int windowIndex, boolean isLocalPlayType) {
    }

    @Override
    public void onSpeedChanged(int speed) {
        // Also called from onCreate before any window plays.
        speedButton.setText(getString(R.string.playback_speed, speed));
    }

    @Override
    public void onQualityChanged(boolean changed) {
    }

    @Override
    public void onSoundChanged() {
    }

    @Override
    public void onCaptured(String path) {
        // The saved path is not shown, only the toast.
        showToast(R.string.live_capture_saved);
    }

    @Override
    public void onCaptureFail() {
        showToast(R.string.remoteplayback_capture_fail);
    }

    @Override
    public void onRecordStart(String path) {
    }

    @Override
    public void onRecordStop(String path) {
        showToast(R.string.live_record_saved);
    }
}
