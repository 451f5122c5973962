/*
 * Wraps a ListView and answers the two end checks from the positions and edges of its visible
 * children. setEmptyView places the empty view in the same wrapper, so the list can swap it in
 * while its adapter is empty.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Pull-to-refresh around a ListView. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * The view last given to setEmptyView, kept so that a new one can replace it in the wrapper.
     */
    private View emptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** Shows the view in place of the list while the adapter is empty; it need not be attached. */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            getRefreshableViewWrapper().removeView(emptyView);
        }
        emptyView = view;
        // A view can have only one parent, so it is taken from its current one before it is added
        // to the wrapper.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        getRefreshableViewWrapper().addView(view);
        // ListView then hides itself and shows this view while the adapter is empty.
        getRefreshableView().setEmptyView(view);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // An empty list has no child and counts as being at its start; otherwise the first row
        // must be position 0 with its top not above the padding, so a row scrolled 5 pixels out of
        // view is not ready.
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        // With no children the index is -1, getChildAt returns null, and the end counts as
        // reached.
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
