/*
 * Robolectric tests of HomeLineChannelListFragment, the Devices tab in line mode, each run against
 * a CloudStubServer logged into one of three accounts with different devices. openLinePage sets
 * list mode 1 before MainTabActivity is built so the tab shows the line fragment; row finds a line
 * by binding rows off screen; started drains the started intents until one matches. The tests
 * cover expanding a recorder, swiping a hub open, offline and shared lines, the hub arming button,
 * a door status retry and refresh events. Each stops its server in a finally block.
 */
package com.hikvision.hikconnect.cameralist.home.line.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.alarmhost.axiom.view.UserVerifyActivity;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.devicesetting.modifyname.ModifyDeviceNameActivity;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.pre.CloudStub;
import com.videogo.widget.SwipeDragLayout;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.Predicate;

import cloudstub.CloudStubServer;
import unnamed.AcsStatusManager;
import unnamed.AppPrefs;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class HomeLineChannelListFragmentTest {

    /**
     * In line mode the Devices tab lists the account's devices a line each; a tap on the recorder's
     * line opens its channel lines, and a tap on a channel's line opens its live view.
     */
    @Test
    public void listsTheAccountsDevicesAndOpensTheirChannels() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            RecyclerView list = openLinePage();
            // Both lines must be bound before the checks, since devices arrive asynchronously.
            CloudStub.idleUntil(() -> row(list, "Recorder") != null && row(list, "Alarm hub") != null);
            assertEquals(View.VISIBLE, row(list, "Alarm hub").findViewById(R.id.ext_status_tv).getVisibility());
            // The channel's name is read from the loaded camera data rather than written out, and
            // it has no line until the recorder is expanded.
            String channel = CameraListUtils.getCameraInfo("N00000002", 1).getCameraInfoEx().getCameraName();
            assertTrue(row(list, channel) == null);

            // The click goes to a freshly bound view, whose listeners were set during binding; the
            // channel line is present straight after it with no idling, so the expansion updates
            // the adapter at once.
            row(list, "Recorder").performClick();
            assertNotNull(row(list, channel));

            row(list, channel).performClick();
            started(next -> MainLivePlayActivity.class.getName().equals(next.getComponent().getClassName()));
        } finally {
            server.stop();
        }
    }

    /** Swiping an alarm hub's line open shows its buttons and, the hub being of the newer protocol, opens its user check. */
    @Test
    public void swipingAHubLineOpensItsArming() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            RecyclerView list = openLinePage();
            CloudStub.idleUntil(() -> row(list, "Alarm hub") != null);
            SwipeDragLayout hub = (SwipeDragLayout) row(list, "Alarm hub");
            // The swipe layout is given a 320 px width and laid out so the drag below has real
            // bounds to move within.
            hub.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            hub.layout(0, 0, 320, hub.getMeasuredHeight());
            long time = SystemClock.uptimeMillis();
            // Each step is an action and an x: a press at 300, moves to 200 and 100, and release
            // at 100, a 200 px drag to the left.
            int[][] steps = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
            for (int[] step : steps) {
                // Arguments are down time, event time, action, x, y fixed at 10, and meta state 0.
                hub.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], step[1], 10, 0));
            }
            assertTrue(hub.isOpened());
            // Opening the hub's line also starts the user check, found among the started intents.
            started(next -> UserVerifyActivity.class.getName().equals(next.getComponent().getClassName()));
        } finally {
            server.stop();
        }
    }

    /** An offline device's line is grey and has no alarm reminder button. */
    @Test
    public void offlineDeviceLineIsGreyWithoutReminder() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            RecyclerView list = openLinePage();
            CloudStub.idleUntil(() -> row(list, "Garden camera") != null);
            View online = row(list, "Garden camera");
            assertEquals(View.VISIBLE, online.findViewById(R.id.undisturbed_iv).getVisibility());

            // Status 0 is set on the loaded device's info; the next row call binds afresh, so the
            // line shows offline with no reload.
            CameraListUtils.getDevice("C00000001").getDeviceInfoEx().setStatus(0);
            View offline = row(list, "Garden camera");
            assertEquals(View.GONE, offline.findViewById(R.id.undisturbed_iv).getVisibility());
            // An offline name is drawn in colour c5.
            assertEquals(list.getResources().getColor(R.color.c5),
                    ((TextView) offline.findViewById(R.id.name_tv)).getCurrentTextColor());
        } finally {
            server.stop();
        }
    }

    /** A device shared with the user can't be shared on; its line opens the device's live view. */
    @Test
    public void sharedDeviceLineCannotBeSharedOn() throws Exception {
        // The second account's shared and owned recorders.
        CloudStubServer server = CloudStub.startAndLogin("settings@example.com", "settings1234");
        try {
            RecyclerView list = openLinePage();
            CloudStub.idleUntil(() -> row(list, "Friend's recorder") != null && row(list, "Shop recorder") != null);
            // A shared device's line hides both sharing and expanding.
            assertEquals(View.GONE, row(list, "Friend's recorder").findViewById(R.id.share_iv).getVisibility());
            assertEquals(View.GONE, row(list, "Friend's recorder").findViewById(R.id.expand_iv).getVisibility());
            assertEquals(View.VISIBLE, row(list, "Shop recorder").findViewById(R.id.share_iv).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** A camera that arms has no arming button: that button opens the alarm hosts' arming pages. */
    @Test
    public void aCameraThatArmsHasNoHostArmingButton() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin("settings@example.com", "settings1234");
        try {
            RecyclerView list = openLinePage();
            CloudStub.idleUntil(() -> row(list, "Hall camera") != null);
            assertEquals(View.GONE, row(list, "Hall camera").findViewById(R.id.ext_status_tv).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** A door whose status failed to load shows a retry button, which loads the status again. */
    @Test
    public void doorStatusFailureOffersARetry() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin("doors@example.com", "doors1234");
        try {
            RecyclerView list = openLinePage();
            // Waits for the door's status cache to hold 1, after the real load finished, before
            // overwriting it.
            CloudStub.idleUntil(() -> row(list, "Office door") != null
                    && Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000009")));
            // the door's state as a failed load leaves it: not known, and the load marked failed
            CameraListUtils.getDevice("K00000009").getDeviceInfoEx().getStatusInfo().getOptionals().setAcsDoorStatus(-1);
            AcsStatusManager.getDeviceStatusCache().put("K00000009", 2);
            View door = row(list, "Office door");
            assertEquals(View.VISIBLE, door.findViewById(R.id.status_iv).getVisibility());

            door.findViewById(R.id.status_iv).performClick();
            // The progress bar shows straight after the tap; the wait that follows needs the cache
            // back at 1 once the reload finishes.
            assertEquals(View.VISIBLE, row(list, "Office door").findViewById(R.id.get_status_pb).getVisibility());
            CloudStub.idleUntil(() -> Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000009")));
        } finally {
            server.stop();
        }
    }

    /** Each refresh (a site page's, then a rename's) reloads the list, which shows the change and ends refreshing. */
    @Test
    public void eachRefreshReloadsTheListAndEnds() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin("settings@example.com", "settings1234");
        try {
            RecyclerView list = openLinePage();
            // The RecyclerView's grandparent is the pull-to-refresh wrapper.
            PullToRefreshRecyclerView refload = (PullToRefreshRecyclerView) list.getParent().getParent();
            // The first load has to finish before the event, so the next wait is about the refresh
            // that the event causes.
            CloudStub.idleUntil(() -> row(list, "Hall camera") != null && !refload.isRefreshing());
            EventBus.getDefault().post(new SetRefreshingChannelListViewEvent());
            CloudStub.idleUntil(() -> !refload.isRefreshing());

            // Renames device E00000011; the title bar's right layout's first child saves.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class)
                    .putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
            ModifyDeviceNameActivity rename = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
            ((EditText) rename.findViewById(R.id.name_text)).setText("Lobby camera");
            ((TitleBar) rename.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
            // The renamed line appearing with refreshing over shows the rename triggered a reload.
            CloudStub.idleUntil(() -> row(list, "Lobby camera") != null && !refload.isRefreshing());
        } finally {
            server.stop();
        }
    }

    /** The next activity started that is the one asked for, once the main looper has run it. */
    public static Intent started(Predicate<Intent> which) throws InterruptedException {
        // A one-element array carries the match out of the polling lambda.
        Intent[] found = new Intent[1];
        CloudStub.idleUntil(() -> {
            // Non-matching intents are taken off the queue as they are checked, so a later call
            // will not see them.
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (which.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The Devices tab in line mode, and its list. */
    private static RecyclerView openLinePage() {
        // Set before the activity is built, so the Devices tab shows the line page.
        AppPrefs.LIST_MODE.set(1);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HomeLineChannelListFragment page = linePage(activity.getSupportFragmentManager());
        return ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.refload)).getRefreshableView();
    }

    private static HomeLineChannelListFragment linePage(FragmentManager manager) {
        // Depth-first through child fragment managers; null when no line page is found.
        for (Fragment fragment : manager.getFragments()) {
            HomeLineChannelListFragment page = fragment instanceof HomeLineChannelListFragment
                    ? (HomeLineChannelListFragment) fragment : linePage(fragment.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The line of the list named so, made and bound by its row manager, or null. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, String name) {
        RecyclerView.Adapter<BaseViewHolder> adapter = (RecyclerView.Adapter<BaseViewHolder>) list.getAdapter();
        // Device lines carry name_tv and channel lines channel_name_tv; the first position whose
        // text matches wins, and its freshly bound view, not the on-screen one, is returned.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            TextView text = holder.itemView.findViewById(R.id.name_tv);
            if (text == null) {
                text = holder.itemView.findViewById(R.id.channel_name_tv);
            }
            if (text != null && name.contentEquals(text.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }
}
