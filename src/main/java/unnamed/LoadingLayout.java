/*
 * Builds a centred row of a small progress bar, hidden at first, and a text label with a left
 * margin. Subclasses supply the three labels. The four state methods only switch the label and the
 * bar: refreshing shows the bar, reset hides it, and the pull and release states leave it as it
 * is.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a pull-to-refresh view: a progress indicator beside a text that follows
 * the pull (pull, release, refreshing).
 */
public abstract class LoadingLayout extends LinearLayout {

    protected final ProgressBar progressBar;
    protected final TextView textView;

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels. On a density of 2.0 this is 24 px, used on every side and as the text's
        // left margin.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(progressBar);
        addView(textView, textParams);
    }

    protected abstract CharSequence getPullLabel();

    protected abstract CharSequence getReleaseLabel();

    protected abstract CharSequence getRefreshingLabel();

    public void reset() {
        progressBar.setVisibility(View.GONE);
        textView.setText(getPullLabel());
    }

    public void pullToRefresh() {
        textView.setText(getPullLabel());
    }

    public void releaseToRefresh() {
        textView.setText(getReleaseLabel());
    }

    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(getRefreshingLabel());
    }

    /** The height this layout takes when fully shown: how far it must be pulled to refresh. */
    public int getContentSize() {
        // Both specs are UNSPECIFIED, so the result is the height that the bar, text and padding
        // want, whatever the parent allows.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }
}
