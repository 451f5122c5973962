package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Makes and binds the rows of one item type in the camera lists' multi-type adapter. */
public abstract class ViewHolderManager {

    public abstract BaseViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(Object item, BaseViewHolder holder);

    public abstract int getLayoutId();

    /** Inflates the row layout into the list, not yet attached. */
    public View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }
}
