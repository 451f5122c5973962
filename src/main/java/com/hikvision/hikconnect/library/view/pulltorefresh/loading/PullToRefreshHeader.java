/*
 * Supplies the header's labels and remembers when a refresh last ended. In the NORMAL style it
 * adds that time under the pull and release labels.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

import unnamed.LoadingLayout;
import unnamed.R;

/** Header of a pull-to-refresh view; the NORMAL style also tells when the last refresh ended. */
public class PullToRefreshHeader extends LoadingLayout {

    public enum Style {
        NORMAL,
        NO_TIME
    }

    private final Style style;
    private Date lastRefreshTime;

    public PullToRefreshHeader(Context context) {
        this(context, Style.NORMAL);
    }

    public PullToRefreshHeader(Context context, Style style) {
        super(context);
        this.style = style;
        reset();
    }

    @Override
    public void reset() {
        // A reset while the inherited progress bar is visible is taken as the end of a refresh,
        // and the time is recorded then.
        if (progressBar.getVisibility() == VISIBLE) {
            lastRefreshTime = new Date();
        }
        super.reset();
    }

    @Override
    protected CharSequence getPullLabel() {
        return withTime(R.string.pull_to_refresh_pull_down);
    }

    @Override
    protected CharSequence getReleaseLabel() {
        return withTime(R.string.pull_to_refresh_release);
    }

    @Override
    protected CharSequence getRefreshingLabel() {
        // The refreshing label never carries the time.
        return getContext().getString(R.string.pull_to_refresh_refreshing);
    }

    private CharSequence withTime(int labelRes) {
        String label = getContext().getString(labelRes);
        // Before the first recorded refresh there is no time to show, so the plain label is used.
        if (style == Style.NO_TIME || lastRefreshTime == null) {
            return label;
        }
        // Example: the pull label gets a second line with the last refresh time, formatted in the
        // device's 12- or 24-hour setting.
        return label + "\n" + getContext().getString(R.string.pull_to_refresh_last_time,
                DateFormat.getTimeFormat(getContext()).format(lastRefreshTime));
    }
}
