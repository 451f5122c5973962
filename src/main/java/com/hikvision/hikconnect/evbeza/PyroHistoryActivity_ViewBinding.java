/*
 * Binds PyroHistoryActivity's title bar, history list and the layouts for its loading, failure and
 * empty states. It also routes taps on the refresh text to the activity's onClick. unbind clears
 * every field and removes that click listener.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

public class PyroHistoryActivity_ViewBinding implements Unbinder {
    private PyroHistoryActivity target;

    /**
     * Kept so unbind can detach the click listener that the constructor sets on this view.
     */
    private View refreshLoadingView;

    public PyroHistoryActivity_ViewBinding(final PyroHistoryActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mHistoryLv = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.history_lv, "field 'mHistoryLv'", PullToRefreshPinnedSectionListView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
        // This view is looked up once and then cast, because it serves both as the
        // mRefreshLoadingTv field and as the source of onClick taps; the description string names
        // both.
        view = Utils.findRequiredView(source, EvbezaResourceIds.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
        target.mRefreshLoadingTv = Utils.castView(view, EvbezaResourceIds.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
        refreshLoadingView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap starts one reload rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
        target.mMainLoadLayout = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
        target.mNoHistoryLayout = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.no_history_layout, "field 'mNoHistoryLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PyroHistoryActivity target = this.target;
        // A second unbind throws here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mHistoryLv = null;
        target.mLoadingLayout = null;
        target.mRefreshLoadingTv = null;
        target.mLoadingFailLayout = null;
        target.mMainLoadLayout = null;
        target.mMainLayout = null;
        target.mNoHistoryLayout = null;

        // Removing the listener releases the anonymous listener, which holds a reference to the
        // activity.
        refreshLoadingView.setOnClickListener(null);
        refreshLoadingView = null;
    }
}
