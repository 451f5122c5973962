/*
 * Connects the views of ShareDeviceSettingActivity's layout to its fields, sends clicks on four of
 * them to the activity's onClick, and undoes all of this in unbind. Each lookup fails with the
 * quoted description if its id is missing or has the wrong type. Views that carry a click listener
 * are also kept here so unbind can remove their listeners. ButterKnife.bind in the activity
 * creates this binding, so every field is set before the rest of that activity's onCreate runs.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.TitleBar;

import unnamed.ResourceIds;
import butterknife.internal.Utils;

public class ShareDeviceSettingActivity_ViewBinding implements Unbinder {

    private ShareDeviceSettingActivity target;
    /**
     * These references exist only so unbind can clear their listeners; the activity keeps its own
     * typed fields.
     */
    private View portInfoLayoutView;
    private View pushMessageDisturbBtnView;
    private View pushMessageDisturbRetryView;
    private View aliasLayoutView;

    public ShareDeviceSettingActivity_ViewBinding(final ShareDeviceSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.recycler_view, "field 'mRecyclerView'",
            RecyclerView.class);
        target.mDelete = Utils.findRequiredView(source, ResourceIds.IdRes.delete_device, "field 'mDelete'");
        target.mCamerasTip = Utils.findRequiredView(source, ResourceIds.IdRes.cameras_tip, "field 'mCamerasTip'");
        target.mDeviceNameTv = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.device_name_tv, "field 'mDeviceNameTv'", TextView.class);

        // This view serves as both a field and a click target, so it is looked up once and then
        // cast. The description names both uses for the failure message.
        View view = Utils.findRequiredView(source, ResourceIds.IdRes.portinfo_layout, "field 'mPortInfoLayout' and method 'onClick'");
        target.mPortInfoLayout = Utils.castView(view, ResourceIds.IdRes.portinfo_layout, "field 'mPortInfoLayout'", LinearLayout.class);
        this.portInfoLayoutView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick, which
        // branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mPortLayoutTopDevider = Utils.findRequiredView(source, ResourceIds.IdRes.portinfo_layout_top_divider, "field 'mPortLayoutTopDevider'");

        View view2 = Utils.findRequiredView(source, ResourceIds.IdRes.push_message_disturb_btn,
            "field 'mPushMessageDisturbBtn' and method 'onClick'");
        target.mPushMessageDisturbBtn = Utils.castView(view2, ResourceIds.IdRes.push_message_disturb_btn, "field " + "'mPushMessageDisturbBtn'", ImageView.class);
        this.pushMessageDisturbBtnView = view2;
        // Same forwarding as above; onClick tells the clicks apart by id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mPushMessageDisturbProgressBar = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.push_message_disturb_progressbar, "field 'mPushMessageDisturbProgressBar'",
                ProgressBar.class);

        View view3 = Utils.findRequiredView(source, ResourceIds.IdRes.push_message_disturb_retry,
            "field 'mPushMessageDisturbRetry' and method 'onClick'");
        target.mPushMessageDisturbRetry = Utils.castView(view3, ResourceIds.IdRes.push_message_disturb_retry, "field 'mPushMessageDisturbRetry'", TextView.class);
        this.pushMessageDisturbRetryView = view3;

        // Forwards retry clicks to onClick, which reloads the do-not-disturb state.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mPushNotDisturbLayout = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.push_not_disturb_layout, "field 'mPushNotDisturbLayout'", ViewGroup.class);
        target.mPortInfoBottonDivider = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.portinfo_layout_bottom_divider, "field 'mPortInfoBottonDivider'", ImageView.class);
        target.mCameraTipDivider = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.cameras_tip_divider, "field 'mCameraTipDivider'",
            ImageView.class);
        target.mDisturbHintTv = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.disturb_hint_tv, "field 'mDisturbHintTv'", TextView.class);
        target.mAliasArrowIv = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.alias_arrow_iv, "field 'mAliasArrowIv'", ImageView.class);

        // The alias layout has a click handler but no field, so it is looked up and not stored on
        // the activity.
        View view4 = Utils.findRequiredView(source, ResourceIds.IdRes.alias_layout, "method 'onClick'");
        this.aliasLayoutView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareDeviceSettingActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Nulls the activity's fields so they no longer hold views after unbinding.
            target.mTitleBar = null;
            target.mRecyclerView = null;
            target.mDelete = null;
            target.mCamerasTip = null;
            target.mDeviceNameTv = null;
            target.mPortInfoLayout = null;
            target.mPortLayoutTopDevider = null;
            target.mPushMessageDisturbBtn = null;
            target.mPushMessageDisturbProgressBar = null;
            target.mPushMessageDisturbRetry = null;
            target.mPushNotDisturbLayout = null;
            target.mPortInfoBottonDivider = null;
            target.mCameraTipDivider = null;
            target.mDisturbHintTv = null;
            target.mAliasArrowIv = null;

            // Removing the listeners stops the views from holding the activity through them.
            this.portInfoLayoutView.setOnClickListener(null);
            this.portInfoLayoutView = null;
            this.pushMessageDisturbBtnView.setOnClickListener(null);
            this.pushMessageDisturbBtnView = null;
            this.pushMessageDisturbRetryView.setOnClickListener(null);
            this.pushMessageDisturbRetryView = null;
            this.aliasLayoutView.setOnClickListener(null);
            this.aliasLayoutView = null;

        }
    }
}
