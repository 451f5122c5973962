/*
 * Finds each view field of CardManagementActivity by resource id and assigns it, then sets every
 * field back to null on unbind.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.videogo.widget.TitleBar;

import unnamed.R3;

public class CardManagementActivity_ViewBinding implements Unbinder {
    private CardManagementActivity target;

    public CardManagementActivity_ViewBinding(CardManagementActivity target, View source) {
        this.target = target;

        // Each lookup is optional, so a layout without one of these ids leaves that field null
        // instead of failing the bind.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R3.id.title_bar, "field 'mTitleBar'",
                TitleBar.class);
        target.mLyCard = Utils.findOptionalViewAsType(source, R3.id.ly_card, "field 'mLyCard'",
                LinearLayout.class);
        target.mRlyAdd = Utils.findOptionalViewAsType(source, R3.id.rly_add_card, "field 'mRlyAdd'",
                RelativeLayout.class);
        target.mLvCard = Utils.findOptionalViewAsType(source, R3.id.lv_card, "field 'mLvCard'",
                ListView.class);
        target.mBtnLoad = Utils.findOptionalViewAsType(source, R3.id.btn_load, "field 'mBtnLoad'",
                ImageButton.class);
        target.mBtnAdd = Utils.findOptionalViewAsType(source, R3.id.btn_add, "field 'mBtnAdd'",
                ImageButton.class);
        target.mTvTip = Utils.findOptionalViewAsType(source, R3.id.tv_tip, "field 'mTvTip'",
                TextView.class);
    }

    @Override
    public void unbind() {
        CardManagementActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLyCard = null;
        target.mRlyAdd = null;
        target.mLvCard = null;
        target.mBtnLoad = null;
        target.mBtnAdd = null;
        target.mTvTip = null;
    }
}
