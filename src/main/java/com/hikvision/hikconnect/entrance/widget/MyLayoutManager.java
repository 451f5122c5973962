package com.hikvision.hikconnect.entrance.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Lays the event types of the filter panel one under another, all of them, with no scrolling of its own. */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
