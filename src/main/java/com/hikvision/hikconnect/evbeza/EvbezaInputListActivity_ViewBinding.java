/*
 * Looks up the input list and the title bar in the inflated layout and stores them in
 * EvbezaInputListActivity's fields, which onCreate uses after ButterKnife.bind.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

/**
 * Stores the input ListView and the title bar in EvbezaInputListActivity. unbind nulls both and
 * throws if called a second time.
 */
public class EvbezaInputListActivity_ViewBinding implements Unbinder {
    private EvbezaInputListActivity target;

    public EvbezaInputListActivity_ViewBinding(EvbezaInputListActivity target, View source) {
        this.target = target;

        // If the view is missing or is of another type, the lookup throws with the quoted field
        // name in its message.
        target.mInputLv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.evbeza_input_lv, "field 'mInputLv'", ListView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        EvbezaInputListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputLv = null;
        target.mTitleBar = null;
    }
}
