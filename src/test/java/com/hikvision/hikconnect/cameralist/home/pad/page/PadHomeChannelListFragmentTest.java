/*
 * Checks the pad layout of the home device list, where each device, and each recorder channel,
 * gets a card of its own. Each test starts and logs in to a CloudStub server with an account whose
 * devices it checks, and stops the server in a finally block. openPadPage switches the global
 * Constant.IS_PAD flag on, builds MainTabActivity and searches the fragment tree for
 * PadHomeChannelListFragment. card creates and binds a holder for every adapter position itself,
 * so any card is found regardless of layout or scroll. The flag is reset after every test, so
 * later tests get the phone layout.
 */
package com.hikvision.hikconnect.cameralist.home.pad.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragmentTest;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.videogo.constant.Constant;
import com.videogo.pre.CloudStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStubServer;
import unnamed.AcsStatusManager;
import unnamed.R;

/**
 * Robolectric runs the activity and fragments on the JVM, so views are built without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PadHomeChannelListFragmentTest {

    /**
     * Constant.IS_PAD is static and outlives the test, so it must be cleared even when an
     * assertion fails.
     */
    @After
    public void phoneAgain() {
        Constant.IS_PAD = false;
    }

    /**
     * On a pad the Devices tab shows a card per device, a recorder's channels as cards of their own;
     * a channel's card opens its live view.
     */
    @Test
    public void listsTheAccountsDevicesAsCards() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running into
        // the next test.
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            RecyclerView list = openPadPage();
            String channel = "Alarm panel";
            // The list fills asynchronously, so the test waits for both the recorder's card and
            // one of its channel cards before asserting anything.
            CloudStub.idleUntil(() -> card(list, "Recorder") != null && card(list, channel) != null);
            // The name is read from the cached camera info of channel 2 of N00000002 rather than
            // written out, so the assertion follows whatever name the account's data gives.
            String camera = CameraListUtils.getCameraInfo("N00000002", 2).getCameraInfoEx().getCameraName();
            assertNotNull(card(list, camera));
            // The alarm hub's card shows its arm icon.
            assertEquals(View.VISIBLE, card(list, "Alarm hub").findViewById(R.id.arm_iv).getVisibility());

            // card returns a freshly bound holder, and this click reaches the listener that
            // onBindViewHolder set on it.
            card(list, camera).performClick();
            // The helper from the line-page test is given a predicate on the next started intent,
            // which must name MainLivePlayActivity.
            HomeLineChannelListFragmentTest.started(next -> MainLivePlayActivity.class.getName().equals(next.getComponent().getClassName()));
        } finally {
            server.stop();
        }
    }

    /** An offline device's card says so; a shared device's card names its owner. */
    @Test
    public void offlineAndSharedCardsSaySo() throws Exception {
        // This account holds both a device shared by another user and a camera of its own.
        CloudStubServer server = CloudStub.startAndLogin("settings@example.com", "settings1234");
        try {
            RecyclerView list = openPadPage();
            CloudStub.idleUntil(() -> card(list, "Friend's recorder") != null && card(list, "Hall camera") != null);
            // The account's own online camera hides the offline label completely (GONE).
            assertEquals(View.GONE, card(list, "Hall camera").findViewById(R.id.offline_tv).getVisibility());
            // Its share label is INVISIBLE rather than GONE, so it keeps its space on the card.
            assertEquals(View.INVISIBLE, card(list, "Hall camera").findViewById(R.id.share_tv).getVisibility());
            TextView sharer = card(list, "Friend's recorder").findViewById(R.id.share_tv);
            assertEquals(View.VISIBLE, sharer.getVisibility());
            assertEquals("From friend@example.com", sharer.getText().toString());

            // Only the locally held device object is changed, with no reload; card binds a new
            // holder on each call, so the next lookup already reflects the new status.
            CameraListUtils.getDevice("E00000011").getDeviceInfoEx().setStatus(0);
            assertEquals(View.VISIBLE, card(list, "Hall camera").findViewById(R.id.offline_tv).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** A door station whose status failed to load offers a retry on its card, which loads it again. */
    @Test
    public void doorStatusFailureOffersARetry() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin("doors@example.com", "doors1234");
        try {
            RecyclerView list = openPadPage();
            // Waiting for the cache entry of K00000009 to read 1 makes sure the first status load
            // has finished, so it cannot overwrite the failed state set next.
            CloudStub.idleUntil(() -> card(list, "Office door") != null
                    && Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000009")));
            // the door's state as a failed load leaves it: not known, and the load marked failed
            CameraListUtils.getDevice("K00000009").getDeviceInfoEx().getStatusInfo().getOptionals().setAcsDoorStatus(-1);
            // The cache entry and the door status are both set, because the card reads its error
            // state from the two together.
            AcsStatusManager.getDeviceStatusCache().put("K00000009", 2);
            View door = card(list, "Office door");
            // Because card binds again, the error layout reflects the state written just above.
            assertEquals(View.VISIBLE, door.findViewById(R.id.error_layout).getVisibility());

            // The click goes to the retry icon of the bound holder, whose listener starts a new
            // status load.
            door.findViewById(R.id.retry_iv).performClick();
            // A card bound right after the click shows the progress bar while the reload runs.
            assertEquals(View.VISIBLE, card(list, "Office door").findViewById(R.id.progress_bar).getVisibility());
            // The retry is proven to have loaded again once the cache entry is back at 1, the
            // value it held after the first load.
            CloudStub.idleUntil(() -> Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000009")));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the tab activity in pad mode and returns the inner RecyclerView of the page's
     * pull-to-refresh view. IS_PAD must be set before the activity is built so its layout choice
     * sees it. setup() runs the activity through create, start and resume. If no
     * PadHomeChannelListFragment is found, page.getView() throws a NullPointerException.
     */
    private static RecyclerView openPadPage() {
        Constant.IS_PAD = true;
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        PadHomeChannelListFragment page = padPage(activity.getSupportFragmentManager());
        return ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.refload)).getRefreshableView();
    }

    /**
     * Depth-first search: each fragment is either the page itself or is searched through its child
     * fragment manager. The first match found, in manager order, is returned, and null when no
     * fragment in the tree matches.
     */
    private static PadHomeChannelListFragment padPage(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            PadHomeChannelListFragment page = fragment instanceof PadHomeChannelListFragment
                    ? (PadHomeChannelListFragment) fragment : padPage(fragment.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The card of the list named so, made and bound by its card manager, or null. */
    @SuppressWarnings("unchecked")
    private static View card(RecyclerView list, String name) {
        // The cast is unchecked. Every item is assumed to use a BaseViewHolder.
        RecyclerView.Adapter<BaseViewHolder> adapter = (RecyclerView.Adapter<BaseViewHolder>) list.getAdapter();
        // Each position gets a new holder of its own view type, bound directly through the
        // adapter, so items that were never laid out or are scrolled off are found too.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            // Items whose layout has no name_tv are skipped.
            TextView text = holder.itemView.findViewById(R.id.name_tv);
            // The match is on the whole name and is case-sensitive. The first matching position
            // wins, and when nothing matches the method returns null.
            if (text != null && name.contentEquals(text.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }
}
