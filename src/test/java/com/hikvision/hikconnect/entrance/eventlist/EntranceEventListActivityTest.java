package com.hikvision.hikconnect.entrance.eventlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;

import com.hikvision.hikconnect.entrance.DoorStations;
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EntranceEventListActivityTest {

    @Rule
    public final DoorStations doors = new DoorStations();

    private EntranceEventListActivity open(String serial) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntranceEventListActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
        return Robolectric.buildActivity(EntranceEventListActivity.class, intent).setup().get();
    }

    /**
     * The door's legal events come newest first, two pages of ten at the start and the next page
     * when the list is pulled up at its end, and after the last page no more; the type filter
     * shows the illegal events.
     */
    @Test
    public void eventsComeByPageAndByType() throws Exception {
        EntranceEventListActivity activity = open("K00000009");
        ListView list = activity.mEventListLv.getRefreshableView();
        CloudStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);

        // the call the list makes when pulled up at its end
        activity.presenter.loadNextPage("K00000009");
        CloudStub.idleUntil(() -> list.getAdapter().getCount() == 24);
        assertEquals(IPullToRefresh.Mode.PULL_FROM_START, activity.mEventListLv.getMode());

        activity.mTitleBar.rightLayout.getChildAt(0).performClick();
        activity.mEventTypeRb.performClick();
        activity.mEventTypeListLv.measure(0, 0);
        activity.mEventTypeListLv.layout(0, 0, 480, 2000);
        activity.mEventTypeListLv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        activity.mSureTv.performClick();
        CloudStub.idleUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals("Invalid card", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
    }

    /** A day with no events shows that there are none. */
    @Test
    public void aDayWithNoEventsShowsNone() throws Exception {
        EntranceEventListActivity activity = open("K00000010");
        CloudStub.idleUntil(() -> activity.mEventListLv.getVisibility() == View.VISIBLE);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -2);
        activity.showCalendarView();
        activity.onDateSelected(day);
        activity.mSureTv.performClick();
        CloudStub.idleUntil(() -> activity.mEntraceNorecordLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mEventListLv.getVisibility());
    }
}
