/*
 * The same pull-to-refresh list with a PinnedSectionListView as its refreshable view; touch
 * handling, end checks and the empty view all come unchanged from PullToRefreshListView.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.videogo.widget.PinnedSectionListView;

/** Pull-to-refresh around a PinnedSectionListView. */
public class PullToRefreshPinnedSectionListView extends PullToRefreshListView {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The view must still be a ListView, since the parent's end checks read its children and
        // positions.
        return new PinnedSectionListView(context);
    }
}
