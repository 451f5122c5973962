/*
 * Lets the user switch a W2S base station between PAL and NTSC with two radio buttons. Each change
 * is sent at once, and when the device takes it, the new mode is returned and the screen closes. A
 * failed change shows a toast and puts the radio back on the mode the device still has.
 */
package com.hikvision.hikconnect.devicesetting.videomode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.R;
import unnamed.VideoModeRepository;

/**
 * Sets the video standard of a W2S base station (extras com.videogo.EXTRA_DEVICE_ID and
 * com.videogo.VIDEO_MODE, 1 PAL, 2 NTSC); the mode the device took comes back under
 * com.videogo.VIDEO_MODE.
 */
public class VideoModeActivity extends BaseActivity {

    private static final int PAL = 1;
    private static final int NTSC = 2;

    private RadioGroup modeGroup;
    /**
     * The mode the device has now, as far as this screen knows, and it changes only after a
     * successful set.
     */
    private int videoMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_mode_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.video_mode);
        titleBar.addBackButton();
        final String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        videoMode = getIntent().getIntExtra("com.videogo.VIDEO_MODE", PAL);
        modeGroup = (RadioGroup) findViewById(R.id.video_mode_group);
        // The button is checked before the listener is attached, so the initial selection sends
        // nothing. Any value other than PAL shows as NTSC.
        modeGroup.check(videoMode == PAL ? R.id.video_mode_pal : R.id.video_mode_ntsc);
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            final int mode = checkedId == R.id.video_mode_pal ? PAL : NTSC;
            // This also stops the revert in onError from sending a second request, since the
            // revert checks the radio for videoMode again.
            if (mode == videoMode) {
                return;
            }
            showWaitingDialog();
            VideoModeRepository.setVideoMode(deviceSerial, mode).asyncRemote(new AsyncListener<Integer, Throwable>() {
                @Override
                public void onResult(Integer result, From from) {
                    dismissWaitingDialog();
                    videoMode = mode;
                    setResult(RESULT_OK, new Intent().putExtra("com.videogo.VIDEO_MODE", mode));
                    finish();
                }

                @Override
                public void onError(Throwable error) {
                    dismissWaitingDialog();
                    showToast(R.string.settings_fail);
                    modeGroup.check(videoMode == PAL ? R.id.video_mode_pal : R.id.video_mode_ntsc);
                }
            });
        });
    }
}
