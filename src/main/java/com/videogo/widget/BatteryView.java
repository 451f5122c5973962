/*
 * Draws a gray outline and, inside it, a bar whose width follows the stored percent. The bar is
 * red at 20 or less and green above.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A battery gauge: an outline filled to the charge in percent, red at 20 and below. */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int precent;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPrecent() {
        return precent;
    }

    public void setPrecent(int precent) {
        // Clamping keeps the bar inside the outline: 150 stores 100, and -5 stores 0.
        this.precent = Math.max(0, Math.min(100, precent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(precent <= 20 ? Color.RED : Color.GREEN);
        // The bar is inset 2 pixels: at width 104 and 50 percent, it ends at 2 + 100 * 0.5 = 52.
        canvas.drawRect(2, 2, 2 + (getWidth() - 4) * precent / 100f, getHeight() - 2, paint);
    }
}
