/*
 * Wraps a RecyclerView, whose canScrollVertically answers both end checks, and lets an empty view
 * be stacked over it in the wrapper.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Pull-to-refresh around a RecyclerView. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    /** Puts the view over the list, where it shows while it is visible; it need not be attached. */
    public void setEmptyView(View view) {
        // A view already in the wrapper stays where it is instead of being removed and added
        // again.
        if (view.getParent() == getRefreshableViewWrapper()) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Unlike the list version, nothing toggles visibility here; the caller shows or hides the
        // view.
        getRefreshableViewWrapper().addView(view);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A list that cannot scroll up is at its start, so an empty or short list is ready at both
        // ends.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
