package com.hikvision.hikconnect.cameralist.base.adapter.manager;

import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;

/** The card managers' base: a ViewHolderManager whose row view is also had as inflateView. */
public abstract class BaseViewHolderManager extends ViewHolderManager {

    public View inflateView(ViewGroup parent) {
        return inflateItemView(parent);
    }
}
