package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of the camera lists' multi-type adapter. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
