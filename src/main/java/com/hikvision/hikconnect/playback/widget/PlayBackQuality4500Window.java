/*
 * Shows a popup for choosing the playback quality of a local channel between a clear setting and a
 * custom compression. The constructor inflates and binds the layout, marks the current choice by
 * whether the channel has a channelCompress, then sizes and shows the popup. Choosing clear asks
 * LocalPlayBackControl to switch quality unless it is already clear; choosing custom checks the
 * device's convert ability and, if supported, swaps in the panel run by
 * PlayBackQualityCustomControl, which reports back through onCustomQualitySet. That callback
 * stores and applies the new compression and switches playback quality on success, or restores the
 * device's previous values and shows a toast on failure.
 */
package com.hikvision.hikconnect.playback.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.playback.manager.BasePlayBackControl;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.LocalPlayBackControl;
import unnamed.PlaybackQualityManager;
import unnamed.ResourceIds3;

/**
 * 回放清晰度切换弹窗视图
 */
public class PlayBackQuality4500Window implements View.OnClickListener, PlayBackQualityCustomControl.OnCustomQualityListener {
    @BindView(ResourceIds3.id.quality_clear)
    AlwaysMarqueeTextView mQualityClear;
    @BindView(ResourceIds3.id.quality_custom)
    AlwaysMarqueeTextView mQualityCustom;
    @BindView(ResourceIds3.id.quality_custom_tv)
    View mQualityCustomTv;
    @BindView(ResourceIds3.id.quality_layout)
    View mQualityLayout;
    @BindView(ResourceIds3.id.quality_custom_layout)
    View mQualityCustomLayout;

    private LocalPlayBackControl control;
    public PopupWindow popupWindow;

    private Context context;

    /**
     * ctx is cast to Activity for the window frame and display metrics, so it must be one.
     */
    public PlayBackQuality4500Window(Context ctx, View v, int statusHeight, LocalPlayBackControl control) {
        this.context = ctx;
        this.control = control;
        // 初始化弹窗布局
        View contentView = LayoutInflater.from(ctx).inflate(
                ResourceIds3.layout.playback4500_quality_wnd, null, true);
        contentView.setBackgroundColor(ctx.getResources().getColor(ResourceIds3.color.white));
        ButterKnife.bind(this, contentView);
        if (control.localChannel.channelCompress != null) {
            mQualityClear.setSelected(false);
            mQualityCustom.setSelected(true);
        } else {
            mQualityClear.setSelected(true);
            mQualityCustom.setSelected(false);
        }
        Rect frame = new Rect();
        ((Activity) ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int contentTop = frame.top;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        // Example: heightPixels 1920, statusHeight 150 and a visible frame top of 72 give a popup
        // height of 1698.
        int mPopupHeight = heightPixels - statusHeight - contentTop;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mPopupHeight, true);
        // A background drawable is set so outside touches and the back key can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(ResourceIds3.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Below API 24 the popup is anchored at the bottom of v's window; from 24 it is shown as a
        // drop-down under v.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(v);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is nulled first, so dismiss() sees null and does not dismiss a second
                // time.
                popupWindow = null;
                dismiss();
            }
        });

        popupWindow.update();
    }

    @OnClick({ResourceIds3.id.quality_close_btn, ResourceIds3.id.quality_clear, ResourceIds3.id.quality_custom})
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds3.id.quality_close_btn) {
            dismiss();
        } else if (v.getId() == ResourceIds3.id.quality_clear) {
            mQualityClear.setSelected(true);
            mQualityCustom.setSelected(false);
            // Switches only when playback is not already CLEAR; false asks for the non-custom
            // quality.
            if (control.playbackQuality != BasePlayBackControl.PLAYBACK_QUALITY.CLEAR) {
                control.changePlaybackQuality(false);
            }
        } else {
            LocalDevice localDevice = control.localDevice;
            LocalChannel localChannel = control.localChannel;
            // Both the load result and the device's supported flag must be true to open the custom
            // panel.
            boolean b = PlaybackQualityManager.getInstance().loadConvertAbility(localDevice, localChannel);
            if (b && localDevice.convertAbility.supported) {
                mQualityLayout.setVisibility(View.GONE);
                mQualityCustomLayout.setVisibility(View.VISIBLE);
                mQualityCustomTv.setVisibility(View.VISIBLE);
                // The instance is not kept; it drives mQualityCustomLayout and calls back through
                // this listener.
                new PlayBackQualityCustomControl(context, control, mQualityCustomLayout, this);
            } else {
                Utils.showToast(context, ResourceIds3.string.kNetDvrErrorNoSupport);
            }
        }
    }

    private void dismissWindow(PopupWindow popupWindow) {
        // Skipped while the activity is finishing; any exception from dismiss is printed and
        // swallowed.
        if (null != popupWindow && !((Activity)context).isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismiss() {
        if (popupWindow != null) {
            dismissWindow(popupWindow);
            popupWindow = null;
        }
    }

    @Override
    public final void onCustomQualitySet(PlaybackShowChannelCompress showChannelCompress) {
        mQualityLayout.setVisibility(View.VISIBLE);
        mQualityCustomLayout.setVisibility(View.GONE);
        mQualityCustomTv.setVisibility(View.INVISIBLE);
        mQualityClear.setSelected(false);
        mQualityCustom.setSelected(true);
        LocalDevice localDevice = control.localDevice;
        LocalChannel localChannel = control.localChannel;
        // Kept before the new compression is stored, so the failure branch can copy its values
        // back into the channel.
        PlaybackConvertDeviceCompress oldCompress = localDevice.deviceCompress;
        PlaybackQualityManager.getInstance().setChannelCompress(localChannel, showChannelCompress);
        if (PlaybackQualityManager.getInstance().applyChannelCompress(localDevice, localChannel)) {
            control.changePlaybackQuality(true);
        } else {
            // 修改失败，恢复为设备原有的压缩参数
            localChannel.channelCompress.resolution = oldCompress.resolution.value;
            localChannel.channelCompress.frameRate = oldCompress.frameRate.value;
            localChannel.channelCompress.bitRate = oldCompress.bitRate.value;
            Utils.showToast(context, ResourceIds3.string.kModifyQualityFail);
        }
    }
}
