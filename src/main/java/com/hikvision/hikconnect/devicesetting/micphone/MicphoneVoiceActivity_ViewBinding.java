/*
 * ButterKnife binding for MicphoneVoiceActivity. The constructor looks up each required view in
 * source by its id and stores it in the activity's field. It also routes clicks on the refresh
 * text to the activity's onClick. unbind clears those fields, detaches the listener and may run
 * only once.
 */
package com.hikvision.hikconnect.devicesetting.micphone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.devicesetting.widget.TrackBarView;
import com.videogo.widget.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class MicphoneVoiceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null value is how a second unbind is detected.
     */
    private MicphoneVoiceActivity target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View clickView;

    public MicphoneVoiceActivity_ViewBinding(MicphoneVoiceActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
        // This view is both a field and a click target, so it is fetched once as a plain View and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
        target.mRefreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
        clickView = view;
        // DebouncingOnClickListener drops clicks that arrive right after another one, so a fast
        // double tap starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick();
            }
        });
        target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
        target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainLayout'", LinearLayout.class);
        target.mTrackBar = Utils.findRequiredViewAsType(source, R.id.track_bar, "field 'mTrackBar'", TrackBarView.class);
        target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'mLeftIv'", ImageView.class);
        target.mRightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mRightIv'", ImageView.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MicphoneVoiceActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLoadingLayout = null;
        target.mRefreshLoadingTv = null;
        target.mLoadingFailLayout = null;
        target.mMainLoadLayout = null;
        target.mMainLayout = null;
        target.mTrackBar = null;
        target.mLeftIv = null;
        target.mRightIv = null;
        target.mHintTv = null;
        // Removing the listener stops the view from keeping a path back to the activity through
        // the anonymous class.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
