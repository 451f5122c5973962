/*
 * Checks that MainTabActivity reacts to EventBus events and loads the account's devices from a
 * running CloudStub server. Events are posted on the default bus, sticky or plain, and queued
 * delivery is run with ShadowLooper.idleMainLooper. The device tests log in through
 * CloudStub.startAndLogin, wait with CloudStub.idleUntil until the list shows, and stop the server
 * in finally so a failed assert does not leave it running.
 */
package com.hikvision.hikconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.loader.DeviceListListener;
import com.videogo.pre.CloudStub;

import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.UnreadMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudStubServer;
import unnamed.AppPrefs;
import unnamed.PushNotifyEvent;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * The default bus is one instance shared by all tests, so sticky unread counts are cleared so
     * that none leak into the next test.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The bus the application installs with the index hands the main tab its events. */
    @Test
    public void eventsReachTheMainTab() {
        // Posted sticky before the activity exists, so the tab gets it when it registers and shows
        // 2 at once.
        EventBus.getDefault().postSticky(new UnreadMessageEvent(2));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Button message = activity.findViewById(R.id.main_tab_message);
        assertEquals("Messages (2)", message.getText().toString());
        // Each push adds one to the count: 2 + 1 + 1 gives "Messages (4)" once the looper has run.
        EventBus.getDefault().post(new PushNotifyEvent(null));
        EventBus.getDefault().post(new PushNotifyEvent(null));
        ShadowLooper.idleMainLooper();
        assertEquals("Messages (4)", message.getText().toString());
        EventBus.getDefault().post(new LogoutEvent());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** An unread count posted from another thread, which reaches the tab after a later one posted here, leaves the later one showing. */
    @Test
    public void theLatestUnreadCountShows() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The thread posts 3 and is joined first, so 4 is the later post; after idling, the tab
        // must show 4 even if the 3 is delivered after it.
        Thread counter = new Thread(() -> EventBus.getDefault().postSticky(new UnreadMessageEvent(3)));
        counter.start();
        counter.join();
        EventBus.getDefault().postSticky(new UnreadMessageEvent(4));
        ShadowLooper.idleMainLooper();
        assertEquals("Messages (4)", ((Button) activity.findViewById(R.id.main_tab_message)).getText().toString());
    }

    /**
     * With the stand-in running and a session set, the Devices tab lists the account's devices, as
     * cards and, after the list-mode button, as lines.
     */
    @Test
    public void devicesTabListsTheAccountsDevices() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            View content = activity.findViewById(R.id.main_tab_content);
            // Card mode is done once both device names are on a visible view.
            CloudStub.idleUntil(() -> shows(content, "Garden camera") && shows(content, "Recorder"));
            activity.findViewById(R.id.tag_key_value2).performClick();
            assertEquals(Integer.valueOf(1), AppPrefs.LIST_MODE.get());
            CloudStub.idleUntil(() -> shows(content, "Recorder"));
        } finally {
            server.stop();
        }
    }

    /**
     * A device added while the main screen is stopped behind the add screens, as on a phone, brings
     * back the Devices tab and loads the list again.
     */
    @Test
    public void addedDeviceWhileStoppedShowsTheDevicesTabReloaded() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                    new Intent().putExtra(MainTabActivity.EXTRA_TAB, "MESSAGE")).setup();
            // Stopped behind the add screens, the activity still receives the DeviceDoneEvent
            // below.
            main.pause().stop();
            boolean[] loaded = new boolean[1];
            // A one-element array lets the lambda set the flag, since a captured local must be
            // effectively final.
            DeviceListListener listener = devices -> loaded[0] = true;
            DeviceManager.getListLoader().registerListener(listener);
            EventBus.getDefault().post(new DeviceDoneEvent());
            CloudStub.idleUntil(() -> loaded[0]);
            // Unregistered once the reload is seen, so the listener does not stay on the shared
            // loader.
            DeviceManager.getListLoader().unregisterListener(listener);
            assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.main_tab_content) instanceof HomeChannelListFragment);
        } finally {
            server.stop();
        }
    }

    /**
     * Searches depth-first for a TextView whose text equals text, as a CharSequence comparison.
     */
    private static boolean shows(View view, String text) {
        // A view that is not VISIBLE stops the search of its whole subtree, so text under a hidden
        // parent counts as not shown.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
