/*
 * Builds the overlay views of one playback window inside its PlayBackScreenFrameLayout and turns
 * playback events into what that window shows. Each show method first sets the control's play
 * status, then switches the loading text, play icon and tip. The error, no-file and no-disk cases
 * all run showStop and then showTip, so the play icon that showStop reveals ends up hidden behind
 * the tip. Window mode and selection come from the parent frame when the screen sits in a
 * PlayBackFrameLayout, and fall back to a single selected window otherwise.
 */
package com.hikvision.hikconnect.playback.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.playback.manager.BasePlayBackControl;
import com.hikvision.hikconnect.playback.manager.PlayBackEnum;
import com.hikvision.hikconnect.playback.realplay.PlayBackScreenFrameLayout;
import com.hikvision.hikconnect.playback.widget.PlayBackFrameLayout;

import java.util.Locale;

/**
 * 回放窗口视图: the view side of one playback control. It fills the window's screen with the
 * video surface and its overlays (cover, loading progress, play icon, tip, zoom and record time)
 * and sets the control's play status as it shows each state. In a PlayBackFrameLayout the frame
 * gives the window mode and the selected window.
 */
public class PlayBackAgent {

    private final PlayBackScreenFrameLayout screen;
    private final BasePlayBackControl control;
    private final ImageView cover;
    private final TextView loading;
    private final View playIcon;
    private final TextView tip;
    private final TextView cameraName;
    private final TextView zoom;
    private final TextView recordTime;

    /**
     * Inflates the window layout straight into the screen (attach is true), so each findViewById
     * below searches the screen's own subtree; an id missing from that layout leaves its field
     * null.
     */
    public PlayBackAgent(Activity activity, PlayBackScreenFrameLayout screen, BasePlayBackControl control) {
        this.screen = screen;
        this.control = control;
        LayoutInflater.from(activity).inflate(R.layout.playback_screen, screen, true);
        cover = screen.findViewById(R.id.playback_cover);
        loading = screen.findViewById(R.id.playback_loading);
        playIcon = screen.findViewById(R.id.playback_play);
        tip = screen.findViewById(R.id.playback_tip);
        cameraName = screen.findViewById(R.id.camera_name_tv);
        zoom = screen.findViewById(R.id.playback_zoom);
        recordTime = screen.findViewById(R.id.playback_record_time);
    }

    public int getWindowIndex() {
        return screen.getScreenIndex();
    }

    /** 1 for a single window, else the frame's split mode. */
    public int getScreenMode() {
        // The parent is read on every call, so the answer follows the screen if it is moved into
        // or out of a frame.
        ViewParent parent = screen.getParent();
        return parent instanceof PlayBackFrameLayout ? ((PlayBackFrameLayout) parent).getWindowMode() : 1;
    }

    /** A window on its own is always the selected one. */
    public boolean isSelected() {
        ViewParent parent = screen.getParent();
        // Matches the frame's selected index against this screen's screenIndex, not its child
        // position; for example, a frame index of 2 and a screenIndex of 2 give true.
        return !(parent instanceof PlayBackFrameLayout) || ((PlayBackFrameLayout) parent).getScreenIndex() == getWindowIndex();
    }

    /** Only the selected window plays its sound. */
    public boolean isSoundEnabled() {
        return isSelected();
    }

    public void showLoading() {
        // The status becomes READY before any overlay changes, and the camera name is refreshed on
        // every load.
        control.setPlayStatus(PlayBackEnum.PLAYBACK_READY_STATUS);
        cameraName.setText(control.getCameraName());
        playIcon.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        // Resets the text to 0% before the view becomes visible, so the percent from a previous
        // load does not show.
        setLoadingProgress(0);
        loading.setVisibility(View.VISIBLE);
    }

    public void setLoadingProgress(int percent) {
        // Locale.US keeps the digits ASCII, and the value is not clamped; for example, 42 gives
        // "42%".
        loading.setText(String.format(Locale.US, "%d%%", percent));
    }

    public void stopLoading() {
        // The end of loading is what marks the control as playing.
        control.setPlayStatus(PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        loading.setVisibility(View.GONE);
    }

    public void showPause() {
        control.setPlayStatus(PlayBackEnum.PLAYBACK_PAUSE_STATUS);
        playIcon.setVisibility(View.VISIBLE);
    }

    public void showStop() {
        // Hides the loading text as well, because a stop can arrive while a load is still running.
        control.setPlayStatus(PlayBackEnum.PLAYBACK_STOP_STATUS);
        loading.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
    }

    public void showError(String error) {
        showStop();
        showTip(error);
    }

    public void showNoFile() {
        showStop();
        showTip(screen.getContext().getString(R.string.remoteplayback_norecordfile));
    }

    public void showNoDisk() {
        showStop();
        showTip(screen.getContext().getString(R.string.playback_no_disk));
    }

    public void onPasswordRequired() {
        // Unlike the error cases, this does not call showStop, so the play status stays as it was.
        showTip(screen.getContext().getString(R.string.enter_the_live_password));
    }

    private void showTip(String text) {
        playIcon.setVisibility(View.GONE);
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);
    }

    /** 封面: the last frame shown while paused or stopped; null hides it. */
    public void setCoverBitmap(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
        // A null bitmap clears the image and also hides the cover.
        cover.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
    }

    public void setZoomScale(float scale) {
        zoom.setText(String.format(Locale.US, "%.1fX", scale));
        // The text is updated on every call but shown only above 1.0; for example, 1.0 hides it
        // and 2.5 shows "2.5X".
        zoom.setVisibility(scale > 1.0f ? View.VISIBLE : View.GONE);
    }

    public void onRecordStarted() {
        // The time is reset to 00:00 before the view is shown, so a previous recording's time does
        // not appear.
        setRecordTime(0);
        recordTime.setVisibility(View.VISIBLE);
    }

    public void setRecordTime(int seconds) {
        // Minutes do not roll over into hours; 125 gives "02:05" and 3725 gives "62:05".
        recordTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void onRecordStopped() {
        recordTime.setVisibility(View.GONE);
    }
}
