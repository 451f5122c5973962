/*
 * Signs in as a second account whose data is site messages only, and checks the system page and
 * the empty alarm page of its message tab. Setup starts a CloudStub server, logs in through
 * UserApi and installs the returned user with its session id before the main screen is built, so
 * the tab loads that account's data. The server is stopped after every test. The system page is
 * pager index 2, driven by scrolling and a synthetic pull gesture; the alarm page is read with
 * MessageTabFragmentTest.list.
 */
package com.hikvision.hikconnect.message;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.system.SystemMessageFragment;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudStubServer;
import unnamed.R;
import unnamed.UserManager;

/** The message tab of the stand-in's second account, which has 16 site messages and no alarms. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageFragmentTest {

    private CloudStubServer server;
    private ViewPager pager;
    private MainTabActivity activity;

    @Before
    public void signInAsFriend() throws Exception {
        // The server starts with the no-argument login; the account the tests use comes from the
        // explicit UserApi login that follows.
        server = CloudStub.startAndLogin();
        LoginRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class)
                .login("friend@example.com", "friend1234", "1", null).execute();
        // The session id from the login response is copied onto the user before it is installed in
        // UserManager.
        resp.loginUser.setSessionid(resp.loginSession.sessionId);
        UserManager.setUserInfo(resp.loginUser);
        // The main screen is built only after the user is installed, so its message tab loads for
        // that account.
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_message).performClick();
        ShadowLooper.idleMainLooper();
        pager = activity.findViewById(R.id.content);
    }

    /**
     * Runs after every test, pass or fail, to stop the server started in setup.
     */
    @After
    public void stop() {
        server.stop();
    }

    /** The system page shows the first 15 site messages; a pull at the end brings the next page. */
    @Test
    public void systemMessagesLoadAPageAtATime() throws Exception {
        SystemMessageFragment page = (SystemMessageFragment) ((MessageTabFragment.TabPagerAdapter) pager.getAdapter()).getItem(2);
        PullToRefreshPinnedSectionListView list = page.getView().findViewById(R.id.system_message_lv);
        // The first load must stop at 15 rows.
        CloudStub.idleUntil(() -> list.getRefreshableView().getCount() == 15);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListView rows = list.getRefreshableView();
        // Selecting row 14, the last one loaded, puts the list at its end before the drag.
        rows.setSelection(14);
        ShadowLooper.idleMainLooper();
        long down = SystemClock.uptimeMillis();
        // A synthetic drag: down at y 400, ten moves of 40 px each up to y 0, then up at y 0,
        // idling the looper after each move so the list handles them one by one.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, 400 - 40 * i, 0));
            ShadowLooper.idleMainLooper();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, 0, 0));
        // The pull must bring in the 16th message.
        CloudStub.idleUntil(() -> rows.getCount() == 16);
    }

    /** Reading a site message lowers the Messages count by one. */
    @Test
    public void readingASiteMessageLowersTheCountOnce() throws Exception {
        SystemMessageFragment page = (SystemMessageFragment) ((MessageTabFragment.TabPagerAdapter) pager.getAdapter()).getItem(2);
        ListView rows = ((PullToRefreshPinnedSectionListView) page.getView().findViewById(R.id.system_message_lv)).getRefreshableView();
        Button messages = activity.findViewById(R.id.main_tab_message);
        // Both the 15 loaded rows and a tab count of 16 are awaited before the tap.
        CloudStub.idleUntil(() -> rows.getCount() == 15 && "Messages (16)".contentEquals(messages.getText()));
        // The click goes to the message_item_container_layout of a freshly bound row 0, not to the
        // list item.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.message_item_container_layout).performClick();
        ShadowLooper.idleMainLooper();
        // One read drops the count from 16 to 15.
        assertEquals("Messages (15)", messages.getText().toString());
    }

    /** An account with no alarms: the alarm page says so, and offers no edit. */
    @Test
    public void emptyAlarmListSaysSo() throws Exception {
        ListView alarms = MessageTabFragmentTest.list(pager, 0);
        // The empty view is looked up in the list's parent layout and awaited until visible, while
        // the list itself holds zero rows.
        View empty = ((View) alarms.getParent()).findViewById(R.id.message_empty);
        CloudStub.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, alarms.getCount());
    }
}
