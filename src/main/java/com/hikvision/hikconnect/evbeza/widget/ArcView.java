/*
 * Draws one stroked arc that shows progress as part of a circle filling the view's bounds. setSum
 * stores the total, and setCurrentIndex turns an index into start and sweep angles and requests a
 * redraw. onDraw then paints the arc with a 10-pixel stroke in color c1. The arc always ends at
 * the top of the circle and grows counter-clockwise from there as the index rises toward sum.
 */
package com.hikvision.hikconnect.evbeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Logger;
import unnamed.EvbezaResourceIds;

public class ArcView extends View {
    private Paint paint = new Paint();
    //开始绘制角度

    private int startRadius = 0;
    //绘制的长度
    private  int sweepAngle = 0;
    //画笔宽度
    private int strokeWidth = 10;
    /**
     * Both are floats so the progress ratio divides without integer truncation.
     */
    private float currentIndex;
    private float sum;
    private Context context;

    public ArcView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPaint();
    }

    public ArcView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public ArcView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    //初始化画笔
    private void initPaint(){
        paint.setColor(context.getResources().getColor(EvbezaResourceIds.color.c1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke (integer 5 for width 10), so the stroke centred on
        // its edge stays inside the view.
        RectF oval = new RectF(strokeWidth / 2,strokeWidth / 2,getWidth()-strokeWidth / 2,getHeight() - strokeWidth / 2);
        Logger.logDebug("ArcView","onDraw  startRadius : "+startRadius);
        canvas.drawArc(oval, startRadius,
        sweepAngle, false, paint);

    }

    //默认是正方形
        @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;//测量之后的宽度
        int height;//测量之后的高度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//获取mode的类型
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);//规格大小

        // EXACTLY and AT_MOST both take the offered size, so wrap_content fills the space the
        // parent allows; only UNSPECIFIED falls back to 500 pixels.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSpecSize;//把宽度设置为规定的宽度
        } else {
            width = 500;//未指定大小时给一个默认值
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            height = heightSpecSize;
        } else {
            height = 500;
        }
        setMeasuredDimension(width, height);
    }

    public void setSum(int sum){
        this.sum = sum;
    }

    //设置当前进度
    public void setCurrentIndex(int index){
        // setSum must be called first with a nonzero total. Example: sum 10, index 4 gives radius
        // 0.6*360=216, sweep 360-216=144 and start 126, so the arc runs from 126 to 270 degrees.
        // Start plus sweep is always 270, the top; index equal to sum draws a full circle and
        // index 0 draws nothing.
        this.currentIndex = index;
        Logger.logDebug("ArcView","setCurrentIndex  index : "+index);
        double radius = (sum - currentIndex)/sum;
        radius *= 360;
        int circle = 360 - (int)radius;
        sweepAngle = circle;
        startRadius = (int)radius - 90;
        Logger.logDebug("ArcView","caculateArcRange  radius : "+(int)radius);

        // postInvalidate queues the redraw, so this setter may be called from a non-UI thread.
        postInvalidate();
    }
}
