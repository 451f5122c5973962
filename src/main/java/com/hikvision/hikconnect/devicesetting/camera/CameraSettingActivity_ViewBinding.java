/*
 * Connects CameraSettingActivity's six view fields to views looked up by id under a source view,
 * and clears them again on unbind. Each lookup passes a field description used in the error raised
 * when a required view is missing or has the wrong type. The target is held only until unbind,
 * which can be called once.
 */
package com.hikvision.hikconnect.devicesetting.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class CameraSettingActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private CameraSettingActivity target;

    public CameraSettingActivity_ViewBinding(
            CameraSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mBatteryStatus = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'mBatteryStatus'", TextView.class);
        target.mBatteryManagerLayout = Utils.findRequiredViewAsType(source, R.id.battery_manager_layout, "field 'mBatteryManagerLayout'", LinearLayout.class);
        target.mSignalIntensity = Utils.findRequiredViewAsType(source, R.id.signal_intensity, "field 'mSignalIntensity'", TextView.class);
        target.mSignaLoading = Utils.findRequiredViewAsType(source, R.id.video_mode_loading, "field 'mSignaLoading'", ProgressBar.class);
        target.mSignaFailLayout = Utils.findRequiredViewAsType(source, R.id.video_mode_fail_layout, "field 'mSignaFailLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CameraSettingActivity target = this.target;
        // A second unbind fails here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later unbind reach the exception above.
        this.target = null;

        // Drops every view reference so the activity no longer points at its views after unbind.
        target.mTitleBar = null;
        target.mBatteryStatus = null;
        target.mBatteryManagerLayout = null;
        target.mSignalIntensity = null;
        target.mSignaLoading = null;
        target.mSignaFailLayout = null;
    }
    
}
