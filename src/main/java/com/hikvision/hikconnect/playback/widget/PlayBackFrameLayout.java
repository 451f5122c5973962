/*
 * Arranges its PlayBackScreenFrameLayout children either as one screen fitted to its video ratio
 * or as a 2x2 grid, and lets the user drag a grid cell onto another to swap them or drag it upward
 * to close it. onMeasure works out the cell size from the measured size, orientation, fecMode and
 * verticalOperationHeight. onLayout then runs relayoutScreens, which places each visible child by
 * its screen index, records its home rectangle in cellBounds and sizes its texture and operation
 * views. In grid mode, unless fecMode is 4, each child gets a ScreenTouchListener that feeds raw
 * moves into dragScreen and releaseScreen and passes every event to a shared GestureDetector,
 * whose listener forwards taps to the DragListener. Positions follow screen indices, not child
 * order, so swapping two indices and relaying out is how cells change places.
 */
package com.hikvision.hikconnect.playback.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hikvision.hikconnect.playback.realplay.PlayBackScreenFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds3;

/**
 * 回放的帧布局,内部的子view为PlayBackScreenFrameLayout
 */
public class PlayBackFrameLayout extends FrameLayout {

    // 1为单屏模式，其他为四分屏模式
    private int windowMode = 1;

    /**
     * Home rectangle of each laid-out screen, keyed by its screen index as a string; cleared and
     * rebuilt on every relayout and read by releaseScreen to measure how far a cell was dragged.
     * In the grid with fecMode 4 no entries are stored.
     */
    private ArrayMap<String, RectF> cellBounds = new ArrayMap<>();

    /**
     * Size of one cell, set in onMeasure: the whole frame area in single mode, half the width and
     * half the height in grid mode; dragScreen also uses it to keep a moved cell at its size.
     */
    private int cellWidth;
    private int cellHeight;
    private int orientation;
    private int selectFrameResId = ResourceIds3.drawable.oblatix_frame_solid;
    private int unselectedColorResId = ResourceIds3.color.preview_surface_color;

    private boolean windowModeSwitchable = true;
    /**
     * Only the values 3, 4 and 5 change behaviour here: 3 gives the single-screen texture a square
     * and subtracts verticalOperationHeight in portrait, 4 fixes grid places by view id and turns
     * dragging off, and 5 keeps the portrait grid height at three quarters of the width.
     */
    private int fecMode = 5;
    /**
     * Pixels subtracted from the measured height in portrait, used by single mode with fecMode 3
     * and by grid mode when fecMode is not 5; setting it requests no layout by itself.
     */
    private int verticalOperationHeight = 0;

    public PlayBackFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public PlayBackFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Landscape fills the parent in both directions; otherwise the height wraps content and
     * onMeasure derives it from the width. The new params are RelativeLayout.LayoutParams.
     */
    public void setmOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * screen 拖动
     */
    private int draggedIndex;
    /**
     * One detector and listener are shared by all screens; ScreenTouchListener tells the listener
     * which screen is touched before passing on each event.
     */
    private GestureListener gestureListener = new GestureListener();
    private GestureDetector gestureDetector;
    /**
     * Raw screen coordinates of the previous touch event, so each ACTION_MOVE gives only the step
     * since the last one.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Set on the first move that canDrag accepts, so onDragStart fires once per gesture;
     * releaseScreen clears it and calls onDragEnd only if it was set.
     */
    private boolean dragStarted = false;
    /**
     * Whether the dragged screen was the selected one, so selectedIndex can follow it when a swap
     * happens.
     */
    private boolean selectedDragged = false;
    private DragListener dragListener;
    /**
     * 当前选中的screenIndex索引，和 View 无对应关系
     */
    private int selectedIndex;

    /**
     * True while a cell is moved: relayoutScreens does nothing and touches on other screens are
     * ignored until releaseScreen clears it.
     */
    private boolean dragging = false;

    {
        // An instance initializer runs before every constructor body, so the detector and portrait
        // default are set whichever constructor is used.
        gestureDetector = new GestureDetector(gestureListener);
        orientation = Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout is not called; all child placement is done by relayoutScreens.
        relayoutScreens();
    }

    /**
     * Only taps are used here; scroll and fling return false because dragging is handled in
     * ScreenTouchListener from raw deltas.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set by ScreenTouchListener before each event reaches the detector, so the tap callbacks
         * know which screen they belong to.
         */
        private PlayBackScreenFrameLayout touchedScreen;

        @Override
        public final void onLongPress(MotionEvent e) {
        }

        @SuppressLint("NewApi")
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // 不管是不是可以拖动，都把点击的放在最上层
            touchedScreen.bringToFront();
            // Returning false lets ACTION_DOWN fall through to the screen's own onTouchEvent; grid
            // screens are made clickable, so they still receive the rest of the gesture.
            return false;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Called only when no second tap follows, so a double tap never also reports a single
            // tap.
            if (touchedScreen != null) {
                dragListener.onSingleTap(touchedScreen);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {

            // With mode switching turned off the double tap is not forwarded to the listener.
            if (!windowModeSwitchable) {
                return super.onDoubleTap(e);
            }
            dragListener.onDoubleTap(touchedScreen);

            return super.onDoubleTap(e);
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent e) {


            return super.onDoubleTapEvent(e);
        }

        @Override
        public final void onShowPress(MotionEvent e) {

        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * 重新排列Screen们
     */
    private void relayoutScreens() {
        // Skipped while a cell is dragged, otherwise a layout pass would snap the moving cell back
        // to its home place.
        if (dragging) {
            return;
        }

        // Example in landscape with a 1920x1080 cell and ratio 0.75: width exceeds height, so
        // width becomes 1080 / 0.75 = 1440 and left becomes (1920 - 1440) / 2 = 240. In portrait
        // with a 1080x810 cell and ratio 0.75: width exceeds height, so height becomes 1080 * 0.75
        // = 810.
        if (windowMode == 1) { // 单屏模式
            int screenNum = getChildCount();
            cellBounds.clear();
            int left;
            int right;
            int width;
            // 获取当前view的内容display区域的宽高，根据比例计算像素值
            int display_width = cellWidth;
            int display_height = cellHeight;

            float real_ratio = 0f;

            // onMeasure中已计算好了
            for (int i = 0; i < screenNum; i++) {
                PlayBackScreenFrameLayout screenLayout = (PlayBackScreenFrameLayout) getChildAt(i);
                if (screenLayout.getVisibility() == View.GONE) {
                    continue;
                }

                width = display_width;
                int height = display_height;
                // 非16:9比例时根据实际比例计算宽高
                real_ratio = screenLayout.getmRealRatio();
                // An exact float comparison: 0.5625 is 9/16, and only that exact ratio keeps the
                // full cell size.
                if (real_ratio != 0.5625f) {
                    if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                        // 横屏
                        if (width > height) {
                            width = (int) (height / real_ratio);
                        } else {
                            height = (int) (width / real_ratio);
                        }

                    } else {
                        // 竖屏
                        if (width <= height) {
                            width = (int) (height * real_ratio);
                        } else {
                            height = (int) (width * real_ratio);
                        }

                    }
                }

                // Centers the screen horizontally; the top is always 0.
                left = (cellWidth - width) / 2;
                right = (left + width);

                // The stored home rectangle is the fitted one in both orientations.
                cellBounds.put(String.valueOf(screenLayout.getScreenIndex()), new RectF(left, 0, right, height));

                // In landscape the child spans from the centered left edge to the full cell width
                // and height, while portrait uses only the fitted rectangle.
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    screenLayout.layout(left, 0, cellWidth, cellHeight);
                } else {
                    screenLayout.layout(left, 0, right, height);
                }

                screenLayout.setPadding(2, 2, 2, 2);

                // Shorter side of the fitted size, used as the square's side for fecMode 3.
                int width1 = width > height ? height : width;

                FrameLayout opreate = (FrameLayout) screenLayout.findViewById(ResourceIds3.id.single_preview_operate);

                TextureView textureView = (TextureView) screenLayout.findViewById(ResourceIds3.id.texture_view);
                // setLayoutParams requests another layout, so params are only replaced when the
                // size differs; otherwise each layout pass would start the next.
                if (textureView.getWidth() != width || textureView.getHeight() != height) {

                    // 操作view
                    FrameLayout.LayoutParams operateParams = new FrameLayout.LayoutParams(width, height);
                    opreate.setLayoutParams(operateParams);

                    if (fecMode == 3) {
                        // 显示背景线的view
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, width1);
                        textureView.setLayoutParams(params);
                    } else {
                        // 显示背景线的view
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        textureView.setLayoutParams(params);
                    }
                } else {
                    // The texture already matches width x height here, yet fecMode 3 still needs
                    // the square, so that case is checked on its own.
                    if (fecMode == 3) {
                        // 显示背景线的view
                        if (textureView.getWidth() != width1 || textureView.getHeight() != width1) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, width1);
                            textureView.setLayoutParams(params);
                        }
                    } else {
                        // 显示背景线的view
                        if (textureView.getWidth() != width || textureView.getHeight() != height) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                            textureView.setLayoutParams(params);
                        }
                    }
                }

                // Single mode is not draggable: click, long click and the touch listener are
                // removed.
                screenLayout.setClickable(false);
                screenLayout.setLongClickable(false);
                screenLayout.setOnTouchListener(null);
            }

        } else { // 四分屏模式
            int screenNum = getChildCount();
            cellBounds.clear();
            PlayBackScreenFrameLayout screenLayout;
            for (int i = 0; i < screenNum; i++) {
                screenLayout = (PlayBackScreenFrameLayout) getChildAt(i);
                if (screenLayout.getVisibility() == View.GONE) {
                    continue;
                }

                // Grid place comes from the screen index: 0 top-left, 1 top-right, 2 bottom-left,
                // 3 bottom-right.
                int layoutIndex = screenLayout.getScreenIndex();

                // fecMode为4时按view id固定布局位置
                if (fecMode == 4) {
                    // Views with ids preview_1 to preview_4 get places 0 to 3; any other id keeps
                    // its screen index.
                    int id = screenLayout.getId();
                    if (id == ResourceIds3.id.preview_1) {
                        layoutIndex = 0;
                    } else if (id == ResourceIds3.id.preview_2) {
                        layoutIndex = 1;
                    } else if (id == ResourceIds3.id.preview_3) {
                        layoutIndex = 2;
                    } else if (id == ResourceIds3.id.preview_4) {
                        layoutIndex = 3;
                    }
                }

                // Example with 540x405 cells and place 3: left 540, top 405, giving the rectangle
                // (540, 405, 1080, 810).
                int left = cellWidth * (layoutIndex % 2);
                int right = left + cellWidth;
                int top = cellHeight * (layoutIndex / 2);
                int bottom = top + cellHeight;

                // No home bounds in fecMode 4, so releaseScreen would find none.
                if (fecMode != 4) {
                    cellBounds.put(String.valueOf(screenLayout.getScreenIndex()), new RectF(left, top, right, bottom));
                }
                screenLayout.layout(left, top, right, bottom);
                screenLayout.setPadding(2, 2, 2, 2);

                int width1;

                // 操作view
                FrameLayout opreate = (FrameLayout) screenLayout.findViewById(ResourceIds3.id.single_preview_operate);

                TextureView textureView = (TextureView) screenLayout.findViewById(ResourceIds3.id.texture_view);
                // 获取当前view的内容display区域的宽高，根据比例计算像素值
                int display_width = screenLayout.getWidth();
                int display_height = screenLayout.getHeight();

                float real_ratio = screenLayout.getmRealRatio();


                width1 = display_width;
                int height = display_height;
                // 非16:9比例时根据实际比例计算宽高
                if (real_ratio != 0.5625f) {
                    if (width1 <= height) {
                        width1 = (int) (height * real_ratio);
                        if (screenLayout.getWidth() < width1) { // 根据高度修正宽
                            width1 = screenLayout.getWidth();
                            height = (int) (width1 / screenLayout.getmRealRatio());
                        }
                    } else {
                        height = (int) (width1 * real_ratio);
                        if (screenLayout.getHeight() < height) { // 根据宽度修正高
                            height = screenLayout.getHeight();
                            width1 = (int) (height / screenLayout.getmRealRatio());

                        }
                    }
                }
                if (textureView.getWidth() != width1 || textureView.getHeight() != height) {
                    // 操作view
                    FrameLayout.LayoutParams operateParams = new FrameLayout.LayoutParams(screenLayout.getWidth(), screenLayout.getHeight());
                    opreate.setLayoutParams(operateParams);

                    // 显示背景线的view
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, height);
                    textureView.setLayoutParams(params);
                }

                screenLayout.setClickable(true);
                screenLayout.setLongClickable(true);
                // A new listener is attached on every layout pass; fecMode 4 has none, so its
                // cells cannot be dragged.
                if (fecMode != 4) {
                    screenLayout.setOnTouchListener(new ScreenTouchListener());
                } else {
                    screenLayout.setOnTouchListener(null);
                }
            }

        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth and getMeasuredHeight hold the frame's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (windowMode == 1) {  // 单屏状态
            cellWidth = getMeasuredWidth();
            // Height defaults to three quarters of the width, for example 1080 to 810. Any
            // orientation other than portrait uses the full measured height, and portrait with
            // fecMode 3 uses the measured height minus the control bar.
            cellHeight = cellWidth * 3 / 4;
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                // 非竖屏时候
                cellHeight = getMeasuredHeight();
            } else if (fecMode == 3) {
                cellHeight = getMeasuredHeight() - verticalOperationHeight;
            }

        } else { // 四分屏状态
            // Grid example in portrait with fecMode 5: width 1080 gives height 810 and cells of
            // 540x405. This branch tests for landscape, while single mode tests for anything other
            // than portrait.
            cellWidth = getMeasuredWidth();
            cellHeight = cellWidth * 3 / 4;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时候
                cellHeight = getMeasuredHeight();
            } else {
                // 非横屏时候
                if (fecMode != 5) {
                    cellHeight = getMeasuredHeight() - verticalOperationHeight;
                }

                // Outside landscape the frame's own height is set to the grid height, replacing
                // what wrap_content measured.
                setMeasuredDimension(cellWidth, cellHeight);
            }
            cellWidth = cellWidth / 2;
            cellHeight = cellHeight / 2;
        }


        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child, GONE ones too, is measured exactly at the cell size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 触摸事件监听
     */
    public interface DragListener {

        /**
         * canDrag is asked at the first real move and can refuse the drag; onDragUp or onDragDown
         * is called on every move that follows; onScreenClose comes on release above the close
         * line; onDragEnd comes after a drag that did not close.
         */
        boolean canDrag(PlayBackScreenFrameLayout screenLayout);

        void onDragStart();

        void onDragEnd();

        void onScreenClose(PlayBackScreenFrameLayout playBackScreenFrameLayout);

        void onDoubleTap(PlayBackScreenFrameLayout drageScreen);

        void onSingleTap(PlayBackScreenFrameLayout views);

        void onDragUp();
        void onDragDown();
    }

    /**
     * 获得选择的Screen的index/返回的不是索引(view的index)而是PlayBackScreenFrameLayout的screenIndex
     *
     * @return 选择的index
     */
    public int getScreenIndex() {
        // A screen index, not a child position.
        return selectedIndex;
    }

    /**
     * Returns the child whose screen index equals selectedIndex, or null if none matches.
     */
    public PlayBackScreenFrameLayout getScreenLayoutIndex() {
        PlayBackScreenFrameLayout screenLayout;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            screenLayout = (PlayBackScreenFrameLayout) getChildAt(i);


            if (screenLayout.getScreenIndex() == selectedIndex) {
                return screenLayout;
            }
        }
        return null;
    }

    /**
     * Stores the new background resource, then reapplies the selection so the selected screen
     * repaints with it.
     */
    public void setSelectFrameColor(int selectFrameResId) {
        this.selectFrameResId = selectFrameResId;
        setSelectView(selectedIndex);
    }

    public void setSelectView(int selectIndex) {
        // In fecMode 4 every child gets the unselected color and a hidden name label, and
        // selectedIndex is left unchanged.
        if (fecMode == 4) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                getChildAt(i).setBackgroundColor(getContext().getResources().getColor(unselectedColorResId));
                View textName = getChildAt(i).findViewById(ResourceIds3.id.camera_name_tv);
                textName.setVisibility(View.GONE);
            }
            return;
        }

        this.selectedIndex = selectIndex;

        PlayBackScreenFrameLayout screenLayout;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            screenLayout = (PlayBackScreenFrameLayout) getChildAt(i);
            // The selected screen gets the frame background and hides its name label; the others
            // show theirs. Each child must contain camera_name_tv.
            if (screenLayout.getScreenIndex() == selectIndex) {
                screenLayout.setBackgroundResource(selectFrameResId);
                View textName = screenLayout.findViewById(ResourceIds3.id.camera_name_tv);
                textName.setVisibility(View.GONE);
            } else {
                screenLayout.setBackgroundColor(getContext().getResources().getColor(unselectedColorResId));
                View textName = screenLayout.findViewById(ResourceIds3.id.camera_name_tv);

                textName.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 获取窗口分屏模式
     */
    public int getWindowMode() {
        return windowMode;
    }

    /**
     * 设置窗口分屏模式
     */
    public void setWindowMode(int windowMode) {
        // Stores the mode without requesting layout here; in single mode only the screen with
        // selectedIndex stays visible, and grid mode shows all.
        this.windowMode = windowMode;

        if (windowMode == 1) {
            int screenNum = getChildCount();
            for (int i = 0; i < screenNum; i++) {
                PlayBackScreenFrameLayout screenLayout = (PlayBackScreenFrameLayout) getChildAt(i);
                TextureView textureView = (TextureView) getChildAt(i).findViewById(ResourceIds3.id.texture_view);
                if (screenLayout.getScreenIndex() != selectedIndex) { // 隐藏未选中的布局

                    getChildAt(i).setVisibility(View.GONE);
                    textureView.setVisibility(View.GONE);
                } else { // 显示出来
                    getChildAt(i).setVisibility(View.VISIBLE);
                    textureView.setVisibility(View.VISIBLE);
                }

            }
            // Single mode passes the plain surface color as the frame, so the lone screen shows no
            // highlighted border; grid mode restores the frame drawable.
            setSelectFrameColor(ResourceIds3.color.preview_surface_color);
        } else {
            int screenNum = getChildCount();
            for (int i = 0; i < screenNum; i++) {


                TextureView textureView = (TextureView) getChildAt(i).findViewById(ResourceIds3.id.texture_view);
                getChildAt(i).setVisibility(View.VISIBLE);

                textureView.setVisibility(View.VISIBLE);
            }
            setSelectFrameColor(ResourceIds3.drawable.oblatix_frame_solid);
        }
    }

    /**
     * 设置窗口分屏是否可以切换
     */
    public void setWindowModeSwitchable(boolean windowModeSwitchable) {
        this.windowModeSwitchable = windowModeSwitchable;
    }


    /**
     * 获取fec分屏模式
     */
    public int getFecMode() {
        return fecMode;
    }

    /**
     * 设置fec分屏模式
     */
    public void setFecMode(int fecMode) {
        this.fecMode = fecMode;
        // Requests layout so onMeasure and relayoutScreens apply the new mode on the next pass.
        requestLayout();
    }

    /**
     * 设置竖屏控制栏高度
     */
    public void setVerticalOperationHeight(int verticalOperationHeight) {
        this.verticalOperationHeight = verticalOperationHeight;
    }

    /**
     * 获取拖动监听器
     */
    public DragListener getDragListener() {
        return dragListener;
    }

    /**
     * 设置拖动监听器
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * The moved distance is already divided by 1.3; steps of 2 px or less on both axes are
     * dropped, for example a 3 px finger move becomes 2.3 and is ignored. onTouch still updates
     * the last position, so such jitter is dropped rather than summed.
     */
    private static void dragScreen(PlayBackFrameLayout frameLayout, float dx, float dy, PlayBackScreenFrameLayout draggedScreen) {
        if (Math.abs(dx) <= 2 && Math.abs(dy) <= 2) {
            return;
        }
        // On the first accepted move canDrag decides; if it refuses, nothing moves and the next
        // move asks again.
        if (frameLayout.dragListener != null && !frameLayout.dragStarted) {
            boolean drag = frameLayout.dragListener.canDrag(draggedScreen);
            if (!drag) {
                return;
            }

            if (frameLayout.selectedIndex == draggedScreen.getScreenIndex()) {
                frameLayout.selectedDragged = true;
            } else {
                frameLayout.selectedDragged = false;
            }
            frameLayout.draggedIndex = draggedScreen.getScreenIndex();
            frameLayout.dragListener.onDragStart();
            frameLayout.dragStarted = true;
            frameLayout.dragging = true;
        }
        // The new position is the current one plus the step, and the size is forced to one cell.
        int left = (int) (draggedScreen.getLeft() + dx);
        int top = (int) (draggedScreen.getTop() + dy);
        int right = left + frameLayout.cellWidth;
        int bottom = top + frameLayout.cellHeight;

        if (frameLayout.dragListener != null) {
            // At or above 30 px past the frame's top the listener hears onDragUp, else onDragDown,
            // on every move. A top of exactly -30 reports up, but releaseScreen closes only below
            // -30.
            if (top <= -30) { // 向上拖动
                frameLayout.dragListener.onDragUp();
            } else {
                frameLayout.dragListener.onDragDown();
            }
        }

        draggedScreen.layout(left, top, right, bottom);


        FrameLayout opreate = (FrameLayout) draggedScreen.findViewById(ResourceIds3.id.single_preview_operate);

        TextureView textureView = (TextureView) draggedScreen.findViewById(ResourceIds3.id.texture_view);
        // 获取当前view的内容display区域的宽高，根据比例计算像素值
        int width = draggedScreen.getWidth();
        int height = draggedScreen.getHeight();
        // 操作view
        FrameLayout.LayoutParams operateParams = new FrameLayout.LayoutParams(width, height);
        opreate.setLayoutParams(operateParams);
        // 非16:9比例时根据实际比例计算宽高
        if (draggedScreen.getmRealRatio() != 0.5625f) {
            if (width <= height) {
                height = (int) (width / draggedScreen.getmRealRatio());
            } else {
                width = (int) (height / draggedScreen.getmRealRatio());
            }
        }

        // 显示背景线的view
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        textureView.setLayoutParams(params);

    }

    /**
     * Flags are cleared first so the relayoutScreens call at the end is not skipped. The close
     * branch calls onScreenClose and not onDragEnd.
     */
    private static void releaseScreen(PlayBackFrameLayout frameLayout, PlayBackScreenFrameLayout draggedScreen) {
        boolean wasStarted = frameLayout.dragStarted;
        frameLayout.dragStarted = false;
        frameLayout.dragging = false;
        if (draggedScreen.getTop() < -30 && frameLayout.dragListener != null) { // 关闭
            frameLayout.dragListener.onScreenClose(draggedScreen);
        } else {
            // Returning here when no home bounds exist skips both onDragEnd and the relayout.
            RectF clp = frameLayout.cellBounds.get(String.valueOf(draggedScreen.getScreenIndex()));
            if (clp == null) {
                return;
            }

            // Swaps only past 200 px horizontally or 100 px vertically; for example 150 right and
            // 80 down snaps back through the final relayout.
            float dLeft = draggedScreen.getLeft() - clp.left;
            float dTop = draggedScreen.getTop() - clp.top;

            if (Math.abs(dLeft) > 200 || Math.abs(dTop) > 100) { // 拖动距离足够大时，与重叠面积最大的screen交换位置
                int childCount = frameLayout.getChildCount();
                PlayBackScreenFrameLayout childScreen;
                Region region1;
                List<ScreenOverlap> screenOverlapList = new ArrayList<ScreenOverlap>();
                // Measures overlap with every other child; children with the same screen index are
                // skipped.
                for (int i = 0; i < childCount; i++) {
                    childScreen = (PlayBackScreenFrameLayout) frameLayout.getChildAt(i);
                    if (draggedScreen.getScreenIndex() != childScreen.getScreenIndex()) {
                        Region region = new Region(childScreen.getLeft(), childScreen.getTop(), childScreen.getRight(),
                                childScreen.getBottom());
                        region1 = new Region(draggedScreen.getLeft(), draggedScreen.getTop(), draggedScreen.getRight(),
                                draggedScreen.getBottom());
                        // op returns whether the result is non-empty, and region1 then holds the
                        // intersection whose bounds give the area.
                        boolean inter = region1.op(region, Region.Op.INTERSECT);
                        if (inter) { // 存在交集
                            Rect overlapRect = region1.getBounds();
                            int a = overlapRect.right - overlapRect.left;
                            int b = overlapRect.bottom - overlapRect.top;
                            screenOverlapList.add(frameLayout.new ScreenOverlap(childScreen.getScreenIndex(), a * b));// overlapRect.width*overlapRect.height
                        }
                    }
                }
                ScreenOverlap screenOverlapMax = null;
                int overlapCount = screenOverlapList.size();

                // Picks the largest overlap; with strict less-than, ties keep the first one found.
                for (int i = 0; i < overlapCount; i++) {
                    if (screenOverlapMax == null) {
                        screenOverlapMax = screenOverlapList.get(i);
                    } else if (screenOverlapMax.overlapArea < screenOverlapList.get(i).overlapArea) {
                        screenOverlapMax = screenOverlapList.get(i);
                    }
                }

                if (screenOverlapMax != null) {
                    int screenCount = frameLayout.getChildCount();
                    // The selection follows the dragged screen: it takes over the target's index,
                    // which the swap below gives to the dragged screen.
                    if (frameLayout.selectedDragged) {
                        frameLayout.selectedIndex = screenOverlapMax.screenIndex;
                    }

                    // Swaps the two screen indices; the relayout then puts each at the other's
                    // place. For example dragging index 0 onto index 3 makes that child index 3,
                    // laid out bottom-right.
                    int initIndex = draggedScreen.getScreenIndex();
                    int changeIndex = screenOverlapMax.screenIndex;
                    for (int i = 0; i < screenCount; i++) {
                        draggedScreen = (PlayBackScreenFrameLayout) frameLayout.getChildAt(i);
                        if (draggedScreen.getScreenIndex() == initIndex) {
                            draggedScreen.setScreenIndex(changeIndex);
                        } else if (draggedScreen.getScreenIndex() == changeIndex) {
                            draggedScreen.setScreenIndex(initIndex);
                        }

                    }
                }

            }

            // A plain tap also reaches releaseScreen on ACTION_UP, but without a started drag no
            // onDragEnd is sent.
            if (frameLayout.dragListener != null && wasStarted) {
                frameLayout.dragListener.onDragEnd();
            }
        }
        // Snaps every cell to the place of its possibly swapped index.
        frameLayout.relayoutScreens();
    }

    /**
     * Pairs a screen index with its overlap area; it is an inner class, so it is created through
     * frameLayout.new.
     */
    final class ScreenOverlap {
        int screenIndex;
        float overlapArea;

        public ScreenOverlap(int screenIndex, float overlapArea) {
            this.screenIndex = screenIndex;
            this.overlapArea = overlapArea;
        }
    }

    final class ScreenTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View v, MotionEvent event) {

            PlayBackScreenFrameLayout screen = (PlayBackScreenFrameLayout) v;
            int action = event.getAction();

            // While one screen is dragged, events on any other screen return false and are
            // ignored.
            if (dragging) { // 拖动中不允许其他的操作
                if (screen.getScreenIndex() != draggedIndex) {
                    return false;
                }
            }

            // Set before the event reaches the detector so its tap callbacks see this screen.
            gestureListener.touchedScreen = screen;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = (event.getRawX() - lastRawX);
                    float dy = (event.getRawY() - lastRawY);
                    // Dividing by 1.3 makes the cell move slower than the finger, for example 13
                    // px becomes 10 px.
                    dragScreen(PlayBackFrameLayout.this, dx / 1.3f, dy / 1.3f, screen);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                // A cancelled gesture is released like ACTION_UP, so dragging is always cleared.
                case MotionEvent.ACTION_CANCEL:
                    releaseScreen(PlayBackFrameLayout.this, screen);
                    break;
                case MotionEvent.ACTION_UP:
                    releaseScreen(PlayBackFrameLayout.this, screen);
                    break;
                default:
                    break;
            }

            // Every event, including drag moves, also goes to the detector, and its result becomes
            // this listener's result.
            return gestureDetector.onTouchEvent(event);
        }
    }
}
