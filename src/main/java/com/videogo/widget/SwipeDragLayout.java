package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that a leftward drag slides open, showing the buttons behind it: its first child is
 * those buttons, its last the row's face. A drag past half the buttons' width opens the row, a
 * shorter one closes it again; opening tells the listener.
 */
public class SwipeDragLayout extends FrameLayout {

    /** Told when a drag starts and when it opens the row. */
    public interface SwipeListener {
        void onSwipe();

        void onSwipeAction();
    }

    /** Told when the row opens and when it closes. */
    public interface OnSwipeListener {
        void onOpened();

        void onClosed();
    }

    private final int touchSlop;
    private boolean swipeEnable = true;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;
    private SwipeListener swipeListener;
    private OnSwipeListener onSwipeListener;

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /** The one listener of the row; it replaces an OnSwipeListener set before. */
    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
        onSwipeListener = null;
    }

    /** The one listener of the row; it replaces a SwipeListener set before. */
    public void setSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
        swipeListener = null;
    }

    public boolean isOpened() {
        return opened;
    }

    private View face() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    /** Slides the row shut, at once or animated. */
    public void close(boolean animate) {
        if (animate) {
            face().animate().translationX(0).start();
        } else {
            face().setTranslationX(0);
        }
        if (opened) {
            opened = false;
            if (onSwipeListener != null) {
                onSwipeListener.onClosed();
            }
        }
    }

    private void open() {
        face().setTranslationX(-menuWidth());
        if (!opened) {
            opened = true;
            if (swipeListener != null) {
                swipeListener.onSwipeAction();
            }
            if (onSwipeListener != null) {
                onSwipeListener.onOpened();
            }
        }
    }

    /** Follows a touch until it turns into a sideways drag; true once it has. */
    private boolean track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            startTranslation = face().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swipeListener != null) {
                    swipeListener.onSwipe();
                }
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnable && getChildCount() > 1 && track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable || getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        if (!dragging) {
            if (!track(event)) {
                super.onTouchEvent(event);
                return true;
            }
            // the drag takes the touch: the row's press ends without a click
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        float translation = Math.max(-menuWidth(), Math.min(0, startTranslation + event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                face().setTranslationX(translation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (translation < -menuWidth() / 2f) {
                    open();
                } else {
                    close(true);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
