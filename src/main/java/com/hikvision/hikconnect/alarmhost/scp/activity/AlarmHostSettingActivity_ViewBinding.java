/*
 * Binds the settings activity's view fields and click handlers from an inflated view tree, and
 * clears them again on unbind. The constructor looks up each required id and casts the view into
 * the target's field. It also wires the voice button, device info row and retry text to the
 * activity's single onClick. unbind nulls those fields and removes the three listeners. The
 * constructor must run before any field is used, and unbind may run only once.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.R3;

/**
 * 报警主机设置
 */
public class AlarmHostSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value here means the bindings were
     * already cleared.
     */
    private AlarmHostSettingActivity target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners: view2 is the
     * voice button, view3 the device info row and view4 the retry text.
     */
    private View view2;
    private View view3;
    private View view4;

    public AlarmHostSettingActivity_ViewBinding(AlarmHostSettingActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is missing or the view has the wrong
        // type, and the quoted text names the field in that error.
        target.mTitleBar =  Utils.findRequiredViewAsType(source, R3.id.title_bar,
                "field 'mTitleBar'", TitleBar.class);
        target.mDeviceImage =Utils.findRequiredViewAsType(source, R3.id.device_image,
                "field 'mDeviceImage'", ImageView.class);
        target.mAlarmhostName = Utils.findRequiredViewAsType(source, R3.id.alarmhost_name,
                "field 'mAlarmhostName'", TextView.class);
        // The voice button is looked up once as a plain view for its listener and then cast into
        // the Button field, so one lookup serves both the field and the click.
        view2 = Utils.findRequiredView(source, R3.id.voice_prompt_btn,
                "field 'mVoicePromptBtn' and method 'onClick'");
        target.mVoicePromptBtn = Utils.castView(view2, R3.id.voice_prompt_btn,
                "field 'mVoicePromptBtn'", Button.class);
        // DebouncingOnClickListener drops a rapid second tap and forwards the click to the
        // activity's onClick, which tells the three views apart by id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R3.id.loading_layout,
                "field 'mLoadingLayout'", LinearLayout.class);
        target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R3.id.loading_fail,
                "field 'mLoadingFailLayout'", LinearLayout.class);
        target.mMainLoadLayout =Utils.findRequiredViewAsType(source, R3.id.main_load_layout,
                "field 'mMainLoadLayout'", RelativeLayout.class);
        target.mMainContentLayout =Utils.findRequiredViewAsType(source, R3.id.main_content_layout,
                "field 'mMainContentLayout'", LinearLayout.class);
        target.mNotOnlineLayout = Utils.findRequiredViewAsType(source, R3.id.not_online_layout,
                "field 'mNotOnlineLayout'", TextView.class);
        target.mVoicePromptLayout = Utils.findRequiredViewAsType(source, R3.id.voice_prompt_layout,
                "field 'mVoicePromptLayout'", GroupLayout.class);
        view3 = Utils.findRequiredView(source, R3.id.device_info_layout, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view4 = Utils.findRequiredView(source, R3.id.refresh_loading_tv, "method 'onClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmHostSettingActivity target = this.target;
        // A second unbind fails here instead of clearing the fields twice. target is nulled before
        // the fields so that this check holds on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mDeviceImage = null;
        target.mAlarmhostName = null;
        target.mVoicePromptBtn = null;
        target.mLoadingLayout = null;
        target.mLoadingFailLayout = null;
        target.mMainLoadLayout = null;
        target.mMainContentLayout = null;
        target.mNotOnlineLayout = null;
        target.mVoicePromptLayout = null;

        // Removing the listeners means the views no longer hold the anonymous classes that capture
        // the activity.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }
}
