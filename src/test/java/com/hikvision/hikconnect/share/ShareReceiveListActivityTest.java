/*
 * Drives the received-shares screen from setup to accept. It waits until a row with an accept view
 * is on show and checks that this row starts at or below the bottom edge of the title bar. It then
 * clicks accept, waits for the row to leave the list, reloads devices and expects the shared
 * device C00000007 to be stored locally.
 */
package com.hikvision.hikconnect.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshListView;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiveListActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The received shares show under the title bar; a row's accept keeps the shared device. */
    @Test
    public void listsTheReceivedSharesAndAcceptsOne() throws Exception {
        ShareReceiveListActivity activity = Robolectric.buildActivity(ShareReceiveListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView)).getRefreshableView();
        // Right after setup the list may hold only its pull header, so layout is measured only
        // once shareRow finds a real share row.
        CloudStub.idleUntil(() -> shareRow(list) != null);
        View bar = activity.findViewById(R.id.title_bar);
        View row = shareRow(list);
        assertTrue(list.getHeight() > 0);
        int[] barAt = new int[2];
        int[] rowAt = new int[2];
        bar.getLocationInWindow(barAt);
        row.getLocationInWindow(rowAt);
        // Window y-coordinates: with the bar at y 0 and 48 high, the row's top must be at 48 or
        // lower, so the bar does not cover it.
        assertTrue(rowAt[1] >= barAt[1] + bar.getHeight());

        row.findViewById(R.id.accept).performClick();
        // The row leaving the list marks the accept as done; devices are reloaded only after that,
        // so the local lookup sees the kept device.
        CloudStub.idleUntil(() -> shareRow(list) == null);
        CloudStub.loadDevices();
        assertNotNull(DeviceManager.getDevice("C00000007").local());
    }

    /** The first row on show that is a share (the list also holds its pull header). */
    private static View shareRow(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A share row is told apart by its accept view, which the pull header lacks.
            if (list.getChildAt(i).findViewById(R.id.accept) != null) {
                return list.getChildAt(i);
            }
        }
        // Null when no row on show has an accept view; both idleUntil conditions in the test
        // compare against this.
        return null;
    }
}
