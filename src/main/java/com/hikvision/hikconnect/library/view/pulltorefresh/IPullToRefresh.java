package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.view.View;

/**
 * A view that wraps a scrollable view and loads data when it is pulled past its start (header)
 * or its end (footer).
 */
public interface IPullToRefresh<T extends View> {

    /** Which ends of the view may be pulled. */
    enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        public boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING
    }

    interface OnRefreshListener<V extends View> {
        /** headerOrFooter is true for a pull from the start, false for one from the end. */
        void onRefresh(PullToRefreshBase<V> refreshView, boolean headerOrFooter);
    }

    Mode getMode();

    void setMode(Mode mode);

    State getState();

    boolean isRefreshing();

    void onRefreshComplete();

    void setOnRefreshListener(OnRefreshListener<T> listener);

    T getRefreshableView();
}
