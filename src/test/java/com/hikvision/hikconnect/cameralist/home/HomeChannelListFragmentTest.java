/*
 * Robolectric tests of two MainTabActivity home-screen features against a CloudStubServer that
 * each test starts and logs into: the banner for received shares and the add menu's favourite
 * entry. Each test stops its server in a finally block, so a failed assertion does not leave it
 * running into the next test. Screens that get opened are not launched; their intents are read
 * from the activity's shadow.
 */
package com.hikvision.hikconnect.cameralist.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.videogo.pre.CloudStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStubServer;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class HomeChannelListFragmentTest {

    /** The account's received shares become a banner over its device list; tapping it opens the shares and takes it away. */
    @Test
    public void shareCountShowsABannerThatOpensTheShares() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            View banner = activity.findViewById(R.id.business_msg_layout);
            // The banner shows only once the share count arrives from the server, so the test
            // idles until it is visible.
            CloudStub.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
            // The logged-in account has one received share, which gives this text.
            assertEquals("You have received 1 shared devices",
                    ((TextView) activity.findViewById(R.id.business_msg_tv)).getText().toString());

            banner.performClick();
            // The tap starts the shares list and hides the banner at once, which the check after
            // it relies on.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareReceiveListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(View.GONE, banner.getVisibility());
        } finally {
            server.stop();
        }
    }

    /** The add menu lists the four ways to add; its favourite item opens the channel list to pick from. */
    @Test
    public void addMenuOpensTheFavouritePicker() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            CloudStub.idleUntil(() -> !CameraListUtils.getCameraList().isEmpty());
            ViewGroup titleBar = activity.findViewById(R.id.title_bar);
            // The title bar's second child holds its right-hand buttons; its first one opens the
            // add menu.
            ViewGroup rightButtons = (ViewGroup) titleBar.getChildAt(1);
            rightButtons.getChildAt(0).performClick();
            // The menu is a popup window, so its list is taken from the application shadow's
            // latest popup rather than from the activity's views.
            ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_scanlist);
            assertEquals(4, menu.getAdapter().getCount());
            // A null view is passed; position and id 3, the fourth and last entry, pick the
            // favourite item.
            menu.performItemClick(null, 3, 3);

            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(CollectionLineChannelListActivity.class.getName(), next.getComponent().getClassName());
            // The default given here is false, so a missing list-type extra fails the check as
            // well as a false one.
            assertTrue(next.getBooleanExtra("com.videogoEXTRA_LIST_TYPE", false));
        } finally {
            server.stop();
        }
    }
}
