package com.hikvision.hikconnect.playback.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 回放窗口: one screen of a playback frame, holding the window's TextureView and overlays.
 * screenIndex names the window (not its child position); mRealRatio is the video
 * ratio the frame fits it to.
 */
public class PlayBackScreenFrameLayout extends FrameLayout {

    private int screenIndex;
    private float mRealRatio = 0.5625f;

    public PlayBackScreenFrameLayout(Context context) {
        super(context);
    }

    public PlayBackScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public float getmRealRatio() {
        return mRealRatio;
    }
}
