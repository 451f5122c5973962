/*
 * Looks up the quality popup's views in the source view, stores them in the popup's fields, and
 * sends clicks from the close button and the two quality texts to the popup's onClick. The binding
 * can be unbound only once, and a second unbind throws. After unbinding, the popup's fields are
 * null and the three views no longer have listeners.
 */
package com.hikvision.hikconnect.playback.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;

import unnamed.ResourceIds3;

/**
 * Binds the quality popup's views and routes clicks on its close button and its two qualities to
 * the popup's onClick. unbind undoes all of it.
 */
public class PlayBackQuality4500Window_ViewBinding implements Unbinder {

    private PlayBackQuality4500Window target;
    private View[] clickViews;

    /**
     * Each findRequired call throws if its id is missing from source; the quoted text names the
     * field or method in the error message.
     */
    public PlayBackQuality4500Window_ViewBinding(final PlayBackQuality4500Window target, View source) {
        this.target = target;

        target.mQualityClear = Utils.findRequiredViewAsType(source, ResourceIds3.id.quality_clear, "field 'mQualityClear' and method 'onClick'", AlwaysMarqueeTextView.class);
        target.mQualityCustom = Utils.findRequiredViewAsType(source, ResourceIds3.id.quality_custom, "field 'mQualityCustom' and method 'onClick'", AlwaysMarqueeTextView.class);
        target.mQualityCustomTv = Utils.findRequiredView(source, ResourceIds3.id.quality_custom_tv, "field 'mQualityCustomTv'");
        target.mQualityLayout = Utils.findRequiredView(source, ResourceIds3.id.quality_layout, "field 'mQualityLayout'");
        target.mQualityCustomLayout = Utils.findRequiredView(source, ResourceIds3.id.quality_custom_layout, "field 'mQualityCustomLayout'");
        // The close button has no field on the popup, so it is held only here; keeping all three
        // views in clickViews lets unbind remove every listener.
        clickViews = new View[] {Utils.findRequiredView(source, ResourceIds3.id.quality_close_btn, "method 'onClick'"),
                target.mQualityClear, target.mQualityCustom};
        for (View view : clickViews) {
            // DebouncingOnClickListener ignores a click that follows another too closely, so a
            // quick double tap reaches onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        PlayBackQuality4500Window target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQualityClear = null;
        target.mQualityCustom = null;
        target.mQualityCustomTv = null;
        target.mQualityLayout = null;
        target.mQualityCustomLayout = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
