/*
 * Supplies the footer's three labels. Only the pull label depends on the style; the release and
 * loading labels read the same in both styles.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;

import unnamed.LoadingLayout;
import unnamed.R;

/** Footer of a pull-to-refresh view; MORE invites loading more rows instead of a refresh. */
public class PullToRefreshFooter extends LoadingLayout {

    public enum Style {
        NORMAL,
        MORE
    }

    private final Style style;

    public PullToRefreshFooter(Context context, Style style) {
        super(context);
        this.style = style;
        // Called only after style is assigned, since getPullLabel depends on style.
        reset();
    }

    @Override
    protected CharSequence getPullLabel() {
        return getContext().getString(style == Style.MORE ? R.string.pull_to_refresh_more
                : R.string.pull_to_refresh_pull_up);
    }

    @Override
    protected CharSequence getReleaseLabel() {
        return getContext().getString(R.string.pull_to_refresh_release);
    }

    @Override
    protected CharSequence getRefreshingLabel() {
        return getContext().getString(R.string.pull_to_refresh_loading);
    }
}
