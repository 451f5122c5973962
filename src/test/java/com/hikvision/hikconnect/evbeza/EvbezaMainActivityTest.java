/*
 * Tests of the alarm panel page against the EvbezaRelay, run on the cloud stub session's server.
 * The relay's URL is passed through the "evbeza.relay" system property, which is set before each
 * page opens. Panel data lives in PyroClientManager's singleton, keyed by panel id. After each
 * test the connection to P00000006 is ended. The tests cover connecting and listing, per-user
 * locks, arming, bypassing and forced arming, a wrong password, a panel that never answers, and
 * the five-minute idle logout.
 */
package com.hikvision.hikconnect.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.videogo.pre.CloudStub;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cloudstub.EvbezaRelay;
import unnamed.PyroClientManager;

@RunWith(RobolectricTestRunner.class)
public class EvbezaMainActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The panel's connection ends with its test, as leaving the app ends it; a client left running would answer the next test's page. */
    @After
    public void disconnect() {
        PyroClientManager.getInstance().disconnect("P00000006");
    }

    @Before
    public void setUp() throws Exception {
        // A fresh relay is started on this test's server, and its URL is published before any page
        // connects.
        System.setProperty("evbeza.relay", EvbezaRelay.start(cloud.server()).getUrl());
        // Storage writing is granted up front, before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shortcut for panel P00000006 that returns the activity. The controller form is used where
     * the test must deliver a new intent.
     */
    private EvbezaMainActivity open(String userCode, String password) {
        return open("P00000006", userCode, password).get();
    }

    private ActivityController<EvbezaMainActivity> open(String panelId, String userCode, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", panelId)
                .putExtra("com.videogo.EXTRA_USER_CODE", userCode)
                .putExtra("com.videogo.EXTRA_PYRO_PWD", password);
        return Robolectric.buildActivity(EvbezaMainActivity.class, intent).setup();
    }

    /** The area row's lock: what the user may do to the area. */
    private static int lockVisibility(EvbezaMainActivity activity, int row) {
        // The view is built afresh with no convertView. With a header added, ListView's getAdapter
        // returns the wrapped adapter, so row 0 is the header and row 1 is the first area.
        return activity.mEvbezaMainLv.getAdapter().getView(row, null, activity.mEvbezaMainLv)
                .findViewById(unnamed.R.id.system_status_iv).getVisibility();
    }

    @Test
    public void connectsAndListsTheAreas() throws Exception {
        EvbezaMainActivity activity = open("1234", "panel1234");
        CloudStub.idleUntil(() -> activity.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo("P00000006");
        // The relay's panel has three areas and five outputs.
        assertEquals(3, info.getPyroAreaBeanList().size());
        assertEquals(5, info.getPyroOutputInfos().size());
        ListView list = activity.mEvbezaMainLv;
        // The single header is why area rows start at 1 in lockVisibility.
        assertEquals(1, list.getHeaderViewsCount());
        // The panel's own faults are listed once it has connected.
        assertEquals("1. Battery low\r\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Back leaves the page at the end of each test.
        activity.onBackPressed();
    }

    @Test
    public void aUserSeesTheLocksOfTheAreasItMaySetOrUnset() throws Exception {
        // The cleaner may set the house but unset nothing.
        EvbezaMainActivity activity = open("5678", "panel1234");
        CloudStub.idleUntil(() -> activity.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        // The first area row shows its lock; the second area row hides it.
        assertEquals(View.VISIBLE, lockVisibility(activity, 1));
        assertEquals(View.GONE, lockVisibility(activity, 2));
        activity.onBackPressed();
    }

    @Test
    public void armsAnAreaAndBypassesAnInput() throws Exception {
        EvbezaMainActivity activity = open("1234", "panel1234");
        CloudStub.idleUntil(() -> activity.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo("P00000006");
        activity.onAreaArmClick(info.getPyroAreaInfo(1));
        // A value of 1 marks an armed area in these tests; the area is looked up again from the
        // manager on each check.
        CloudStub.idleUntil(() -> PyroClientManager.getInstance().getEvbezaInfo("P00000006").getPyroAreaInfo(1).getValue() == 1);
        activity.onInputBypassClick(info.getPyroInputBeans().get(0));
        CloudStub.idleUntil(() -> info.getPyroInputBeans().get(0).getByPass() == 1);
        // The kitchen window may not be bypassed: the panel keeps it and the screen says so.
        activity.onInputBypassClick(info.getPyroInputBeans().get(1));
        CloudStub.idleUntil(() -> "Operation failed".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The refused bypass leaves the input's flag at 0.
        assertEquals(0, info.getPyroInputBeans().get(1).getByPass());
        activity.onBackPressed();
    }

    @Test
    public void anAreaWithAnOpenInputIsSetOnlyWhenTheUserForcesIt() throws Exception {
        EvbezaMainActivity activity = open("1234", "panel1234");
        CloudStub.idleUntil(() -> activity.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        PyroAreaBean shed = PyroClientManager.getInstance().getEvbezaInfo("P00000006").getPyroAreaInfo(3);
        // The shed starts at 5. Arming it asks first, listing its open input after the dialog's
        // message.
        assertEquals(5, shed.getValue());
        activity.onAreaArmClick(shed);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().endsWith("\r\n1. Shed window open\r\n"));
        // The negative button is the force choice here: after it, the shed is set to 1.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CloudStub.idleUntil(() -> PyroClientManager.getInstance().getEvbezaInfo("P00000006").getPyroAreaInfo(3).getValue() == 1);
        activity.onBackPressed();
    }

    @Test
    public void aWrongPasswordShowsTheFailure() throws Exception {
        EvbezaMainActivity activity = open("1234", "wrong");
        // On failure the fail layout shows and the area list stays GONE.
        CloudStub.idleUntil(() -> activity.mLoadingFailLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mEvbezaMainLv.getVisibility());
        // The relay refuses it as access denied, and the page says so.
        CloudStub.idleUntil(() -> activity.getString(unnamed.R.string.connfail_deny).equals(activity.mFailReasonTv.getText().toString()));
    }

    @Test
    public void aPanelThatNeverAnswersTimesOut() throws Exception {
        // P00000007 is a panel that never answers. Half a real second and an idle main looper
        // leave the page still loading, and 45 seconds of looper time bring it to the fail layout.
        EvbezaMainActivity activity = open("P00000007", "1234", "panel1234").get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.mLoadingLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(View.VISIBLE, activity.mLoadingFailLayout.getVisibility());
    }

    @Test
    public void fiveIdleMinutesEndTheSession() throws Exception {
        ActivityController<EvbezaMainActivity> controller = open("P00000006", "1234", "panel1234");
        CloudStub.idleUntil(() -> controller.get().mEvbezaMainLv.getVisibility() == View.VISIBLE);
        // Four idle minutes, a touch, and four more leave nothing started, because the touch
        // restarts the five-minute count. One more minute completes five minutes since the touch
        // and starts the logout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // A touch restarts the count.
        controller.get().onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The logout brings the panel page back to the front, which ends the session and says why.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The session timed out. Please log in again.", shadowOf(dialog).getMessage().toString());
        // Ending the session also drops the manager's data for the panel.
        assertEquals(null, PyroClientManager.getInstance().getEvbezaInfo("P00000006"));
    }
}
