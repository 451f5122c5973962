/*
 * Connects EvbezaAboutActivity to its inflated layout. The constructor looks up each view by id
 * and stores it in the matching field, and unbind clears those fields again.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

/**
 * Stores the about layout's five TextViews and its title bar in EvbezaAboutActivity's fields. The
 * strings passed along name the field each view is meant for.
 */
public class EvbezaAboutActivity_ViewBinding implements Unbinder {
    private EvbezaAboutActivity target;

    public EvbezaAboutActivity_ViewBinding(EvbezaAboutActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field in its message if the id is missing
        // from the layout or holds a view of another type, so all six views must exist.
        target.deviceTypeTv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
        target.deviceVersionTv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.device_version_tv, "field 'deviceVersionTv'", TextView.class);
        target.systemMoreTv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.system_more_tv, "field 'systemMoreTv'", TextView.class);
        target.defendMoreTv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.defend_more_tv, "field 'defendMoreTv'", TextView.class);
        target.outputMoreTv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.output_more_tv, "field 'outputMoreTv'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        EvbezaAboutActivity target = this.target;
        // Because this.target is cleared before the fields are nulled, any later call to unbind
        // hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceTypeTv = null;
        target.deviceVersionTv = null;
        target.systemMoreTv = null;
        target.defendMoreTv = null;
        target.outputMoreTv = null;
        target.mTitleBar = null;
    }
}
