package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The camera lists' vertical layout, which the card page asks for its visible rows. */
public class CameraListLinearLayoutManager extends LinearLayoutManager {

    public CameraListLinearLayoutManager(Context context) {
        super(context);
    }
}
