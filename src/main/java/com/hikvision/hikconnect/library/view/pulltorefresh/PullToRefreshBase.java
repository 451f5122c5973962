/*
 * Drives pull-to-refresh from touch events. onInterceptTouchEvent watches moves and takes over the
 * gesture once startDragIfReady sees a move past the touch slop toward an end the subclass reports
 * as reached; onTouchEvent then sizes the header or footer by the pull distance through
 * setPullDistance. The state, the dragging flag and the down point are shared by both touch
 * handlers. Releasing in RELEASE_TO_REFRESH calls startRefreshing, which tells the listener, and
 * the caller ends it with onRefreshComplete, which hides both loading layouts again. Subclasses
 * supply the refreshable view and the two end checks.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;

import unnamed.LoadingLayout;

/**
 * A vertical layout of header, refreshable view and footer. Pulling down while the refreshable
 * view shows its start grows the header; released past the header's own height it starts a
 * header refresh. Pulling up at the end does the same with the footer.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /** Makes the header and footer loading views; isHeader is false for the footer. */
    public abstract static class LoadingLayoutCreator {
        public abstract LoadingLayout createLoadingLayout(Context context, boolean isHeader);
    }

    /**
     * Finger travel is divided by this, so a 120-pixel pull past the drag start grows the loading
     * layout to 60 pixels.
     */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final int touchSlop;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * Only the header may be pulled by default; footerRefreshEnabled is a further gate on pulls
     * from the end, not a permission of its own.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private boolean footerRefreshEnabled = true;
    private boolean scrollingWhileRefreshingEnabled;
    /**
     * True from the move that started a pull until the finger lifts or the gesture ends;
     * pullingHeader tells which end is being pulled.
     */
    private boolean dragging;
    private boolean pullingHeader;
    /**
     * First the down point, then moved to the point where the drag began, so the pull distance
     * leaves out the slop.
     */
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor, so a subclass's override runs before the subclass's own
        // fields are set and must not read them.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the wrapper fill whatever height the header and footer
        // leave.
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setLoadingLayoutCreator(new LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
                return isHeader ? new PullToRefreshHeader(context)
                        : new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        // On the first call, from the constructor, there are no layouts yet to remove.
        if (headerLayout != null) {
            removeView(headerLayout);
            removeView(footerLayout);
        }
        headerLayout = creator.createLoadingLayout(getContext(), true);
        footerLayout = creator.createLoadingLayout(getContext(), false);
        // Index 0 puts the header above the wrapper; the footer is appended last, below it.
        addView(headerLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs after addView, so both layouts already have layout params whose height it can set.
        resetLoadingLayouts();
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Starts a refresh unless one runs and calls the listener, as a pull does: from the start unless
     * only pulls from the end are allowed. false shows no loading layout: the refresh runs unseen
     * until onRefreshComplete.
     */
    public void setRefreshing(boolean showLayout) {
        if (!isRefreshing()) {
            // Example: in mode BOTH or DISABLED the header is used, and only in PULL_FROM_END the
            // footer.
            startRefreshing(mode != Mode.PULL_FROM_END, showLayout);
        }
    }

    public void setFooterRefreshEnabled(boolean enabled) {
        footerRefreshEnabled = enabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    @Override
    public void onRefreshComplete() {
        // Nothing is done when already in RESET, so a second call, or a call with no refresh
        // running, leaves the layouts alone.
        if (state != State.RESET) {
            state = State.RESET;
            resetLoadingLayouts();
        }
    }

    private void resetLoadingLayouts() {
        for (LoadingLayout layout : new LoadingLayout[] {headerLayout, footerLayout}) {
            layout.reset();
            // Restores the natural height a pull may have changed, so the next refresh shows the
            // layout at its full size.
            layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setVisibility(GONE);
        }
    }

    private void startRefreshing(boolean header, boolean showLayout) {
        // The state is set before the listener runs, so a listener that finishes at once and calls
        // onRefreshComplete sees REFRESHING and resets it.
        state = State.REFRESHING;
        LoadingLayout layout = header ? headerLayout : footerLayout;
        // WRAP_CONTENT snaps a pulled layout from the pull distance back to its own height while
        // it refreshes.
        layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.setVisibility(showLayout ? VISIBLE : GONE);
        layout.refreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this, header);
        }
    }

    /** Starts a drag when the move from the down point goes past the slop toward an open end. */
    private boolean startDragIfReady(float y) {
        // A positive dy is a move down, toward a header pull; a negative one is a move up, toward
        // a footer pull.
        float dy = y - initialY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pullingHeader = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && footerRefreshEnabled
                && isReadyForPullEnd()) {
            pullingHeader = false;
        } else {
            return false;
        }
        dragging = true;
        initialY = y;
        return true;
    }

    private boolean blocksTouches() {
        // With scrolling allowed during a refresh, touches pass through but no new pull starts,
        // since both handlers check isRefreshing before calling startDragIfReady.
        return isRefreshing() && !scrollingWhileRefreshingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (blocksTouches()) {
            // Intercepting every event keeps the refreshable view from scrolling while a refresh
            // runs.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                // Returning false on down lets the child see the gesture first; only a later
                // qualifying move is taken over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !isRefreshing()) {
                    startDragIfReady(event.getY());
                }
                break;
            default:
                // Up, cancel and any other action end the drag in this handler.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blocksTouches()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                // Reached when no child took the down; claiming it unless pulls are disabled
                // delivers the following moves here.
                return mode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                // With no drag running, a move that cannot start one is still consumed but changes
                // nothing.
                if (!dragging && (isRefreshing() || !startDragIfReady(event.getY()))) {
                    return true;
                }
                float dy = event.getY() - initialY;
                // Math.max keeps the height at 0 when the finger goes back past the drag start: a
                // header drag at dy -30 gives 0, and a footer drag at dy -100 gives 50.
                setPullDistance((int) Math.max(0, (pullingHeader ? dy : -dy) / FRICTION));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancel never starts a refresh, even past the threshold.
                    if (state == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing(pullingHeader, true);
                    } else {
                        // A release short of the threshold hides the layout and returns the state
                        // to RESET.
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setPullDistance(int distance) {
        LoadingLayout layout = pullingHeader ? headerLayout : footerLayout;
        layout.setVisibility(VISIBLE);
        layout.getLayoutParams().height = distance;
        layout.requestLayout();
        // Example: with a content size of 80, a distance of 79 stays PULL_TO_REFRESH and a
        // distance of 80 switches to RELEASE_TO_REFRESH.
        State newState = distance >= layout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        // The layout's label callbacks run only when the state changes, not on every move.
        if (newState != state) {
            state = newState;
            if (newState == State.RELEASE_TO_REFRESH) {
                layout.releaseToRefresh();
            } else {
                layout.pullToRefresh();
            }
        }
    }
}
