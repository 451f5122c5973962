package com.hikvision.hikconnect.library.view.recyclerview;

import android.support.v7.widget.PagerSnapHelper;

/** Snaps a list of play windows to one window at a time, as a pager does. */
public class ExtPagerSnapHelper extends PagerSnapHelper {
}
