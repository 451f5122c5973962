package com.hikvision.hikconnect.library.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    private final List<Boolean> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity);
        view.setMode(IPullToRefresh.Mode.BOTH);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b"}));
        view.setOnRefreshListener((refreshView, headerOrFooter) -> refreshes.add(headerOrFooter));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullDownFromTopRefreshesHeaderUntilComplete() {
        drag(20, 420);
        assertEquals(Arrays.asList(true), refreshes);
        assertTrue(view.isRefreshing());

        view.onRefreshComplete();
        assertEquals(IPullToRefresh.State.RESET, view.getState());
        assertFalse(view.isRefreshing());
    }

    @Test
    public void pullUpLoadsFooterOnlyWhileFooterEnabledAndModeAllows() {
        view.setFooterRefreshEnabled(false);
        drag(420, 20);
        assertEquals(IPullToRefresh.State.RESET, view.getState());

        view.setFooterRefreshEnabled(true);
        view.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        drag(420, 20);
        assertTrue(refreshes.isEmpty());

        view.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        drag(420, 20);
        assertEquals(Arrays.asList(false), refreshes);
    }
}
