/*
 * Binds the output list screen's title bar and grid to their fields and clears them again on
 * unbind. Both lookups are optional, so a missing view leaves its field null instead of throwing.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

public class EvbezaOutputListActivity_ViewBinding implements Unbinder {
    private EvbezaOutputListActivity target;

    public EvbezaOutputListActivity_ViewBinding(EvbezaOutputListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'",
                TitleBar.class);
        target.mEvbezaInputLv = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.evbeza_output_gv, "field 'mEvbezaInputLv'",
                GridView.class);
    }

    @Override
    public void unbind() {
        EvbezaOutputListActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mEvbezaInputLv = null;
    }
}
