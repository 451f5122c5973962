/*
 * Stores the title bar and list view in EvbezaLastSetActivity. Each lookup throws, naming the
 * field, if the view is absent or of another type.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

public class EvbezaLastSetActivity_ViewBinding implements Unbinder {
    private EvbezaLastSetActivity target;

    public EvbezaLastSetActivity_ViewBinding(EvbezaLastSetActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLastLv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.operate_lv, "field 'mLastLv'", ListView.class);
    }

    @Override
    public void unbind() {
        EvbezaLastSetActivity target = this.target;
        // A second unbind throws here, because the first one sets this.target to null before
        // clearing the two fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLastLv = null;
    }
}
