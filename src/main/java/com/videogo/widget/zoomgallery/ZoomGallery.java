package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.videogo.widget.sdk.AdapterView;

/**
 * A gallery of full-screen pictures, a page a picture. A tap on the page reaches the gallery's
 * click listener (the view is this gallery); the fling may be turned off, so that only a drag moves
 * on.
 */
@SuppressWarnings("deprecation")
public class ZoomGallery extends Gallery {

    private OnClickListener clickListener;
    private boolean flingEnable = true;

    public ZoomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    /** An adapter view takes no click listener of its own: a tap on a page calls this one. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setFlingEnable(boolean enable) {
        flingEnable = enable;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return flingEnable && super.onFling(e1, e2, velocityX, velocityY);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                listener.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
    }
}
