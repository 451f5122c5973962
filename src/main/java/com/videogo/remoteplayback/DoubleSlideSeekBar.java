/*
 * A custom View that maps a fixed 130-second stretch after startTime onto its width. onDraw paints
 * a grey track, one bar per FillBlock, a translucent band and two round handles between min and
 * max, and a red mark at currentTime. A touch picks the nearer handle on down and moves it on move
 * without crossing the other; on up, min and max go to the listener. The setters for start,
 * current time and blocks redraw through invalidate, and the chosen range lives only in min and
 * max, in seconds.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A slider over a stretch of time (130 s from startTime) with two handles that choose a part of
 * it; the recordings in the stretch show as filled blocks, and the time played as a mark.
 */
public class DoubleSlideSeekBar extends View {

    public interface OnRangeListener {
        /** The handles moved: the part chosen, in seconds from startTime. */
        void onRangeChanged(float min, float max);
    }

    /** A recording within the stretch, in seconds from startTime. */
    public static class FillBlock {
        float startSecond;
        float endSecond;
        int colorRes;

        public void setStartSecond(float startSecond) {
            this.startSecond = startSecond;
        }

        public void setEndSecond(float endSecond) {
            this.endSecond = endSecond;
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    /**
     * Every conversion between pixels and seconds divides by this, so the track always spans 130 s
     * whatever the view's width.
     */
    private static final float TOTAL_SECONDS = 130;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<FillBlock> fillBlocks = new ArrayList<>();
    private OnRangeListener onRangeListener;
    private long startTime;
    /**
     * A Long, so it may be null; onDraw draws no mark when it is null or not above 0.
     */
    private Long currentTime = 0L;
    /**
     * The chosen part starts as the whole stretch, 0 to 130 s; onTouchEvent keeps min no greater
     * than max.
     */
    private float min = 0;
    private float max = TOTAL_SECONDS;
    /** The handle being dragged: 0 none, 1 the left, 2 the right. */
    private int dragging;

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getStartTime() {
        return startTime;
    }

    /** The start of the stretch, in ms. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        invalidate();
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    /** The time played, in ms; 0 when nothing plays. */
    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public void setFillBlockList(List<FillBlock> blocks) {
        // A null list becomes an empty one, so onDraw can loop without a check.
        fillBlocks = blocks != null ? blocks : new ArrayList<FillBlock>();
        invalidate();
    }

    public void setOnRangeListener(OnRangeListener listener) {
        onRangeListener = listener;
    }

    private float toX(float seconds) {
        // Example: with no padding and a width of 520 px, 65 s maps to 260 px and 130 s to 520 px.
        return getPaddingLeft() + seconds / TOTAL_SECONDS * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toSeconds(float x) {
        // The width is floored at 1 so no division by zero happens before layout, and the result
        // is clamped to 0..130; a finger at x = -30 gives 0.
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.max(0, Math.min(TOTAL_SECONDS, (x - getPaddingLeft()) / width * TOTAL_SECONDS));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 dp of height, which resolveSize lets the parent's spec cut down; the width
        // is whatever the spec allows.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(toX(0), middle - 4, toX(TOTAL_SECONDS), middle + 4, paint);
        for (FillBlock block : fillBlocks) {
            // colorRes must be a color resource id; it is resolved on every draw.
            paint.setColor(getResources().getColor(block.colorRes));
            // Blocks are clamped to the stretch, so one from -10 s to 20 s draws only from 0 to 20
            // s.
            canvas.drawRect(toX(Math.max(0, block.startSecond)), middle - 8, toX(Math.min(TOTAL_SECONDS, block.endSecond)), middle + 8, paint);
        }
        paint.setColor(Color.argb(96, 21, 101, 192));
        // Drawn after the blocks so the translucent band tints them.
        canvas.drawRect(toX(min), 0, toX(max), getHeight(), paint);
        paint.setColor(Color.rgb(21, 101, 192));
        canvas.drawCircle(toX(min), middle, 12, paint);
        canvas.drawCircle(toX(max), middle, 12, paint);
        if (currentTime != null && currentTime > 0) {
            paint.setColor(Color.RED);
            // Milliseconds past startTime become seconds: 45 000 ms after startTime puts the mark
            // at 45 s; unlike the blocks, this value is not clamped.
            float x = toX((currentTime - startTime) / 1000f);
            canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        }
    }

    /** The nearer handle follows the finger; the part chosen is told as the finger lifts. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float seconds = toSeconds(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left handle; returning true here is what lets this view receive
                // the later move and up events.
                dragging = Math.abs(seconds - min) <= Math.abs(seconds - max) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // Each handle is clamped against the other, so the two can meet but not cross.
                    min = Math.min(seconds, max);
                } else if (dragging == 2) {
                    max = Math.max(seconds, min);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The listener hears the range only once, on lift, not while the handle moves.
                dragging = 0;
                if (onRangeListener != null) {
                    onRangeListener.onRangeChanged(min, max);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
