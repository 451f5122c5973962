/*
 * Drives the panel's screens under Robolectric: each test opens activities with the panel id as an
 * intent extra, then follows the intents they start. Before each test a relay is started on the
 * cloud session's server and its URL is published through a system property. The device list is
 * then fetched from the cloud so the screens find the panel. connect signs in through intent
 * extras, while logInSavingThePassword goes through the user check with the save toggle on; both
 * wait for the main list to show before going on. The after-hook disconnects the panel so no
 * client outlives its test.
 */
package com.hikvision.hikconnect.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.main.MainTabActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.videogo.pre.CloudStub;
import com.videogo.pyronix.bean.PyronixInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cloudstub.EvbezaRelay;
import unnamed.PyroClientManager;
import unnamed.R;

/** The panel's screens as the user reaches them: the user check, and those of a connected panel. */
@RunWith(RobolectricTestRunner.class)
public class EvbezaPanelScreensTest {

    /**
     * Panel id that open and connect put in each intent as EXTRA_DEVICE_ID and that the after-hook
     * disconnects; only the unlisted-panel test uses another id.
     */
    private static final String PANEL = "P00000006";

    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh session; setUp
     * starts the relay on its server.
     */
    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * Started anew in setUp for each test; the delete test asks it whether a saved password is
     * still kept.
     */
    private EvbezaRelay relay;

    /** The panel's connection ends with its test, as leaving the app ends it; a client left running would answer the next test's page. */
    @After
    public void disconnect() {
        PyroClientManager.getInstance().disconnect(PANEL);
    }

    /**
     * Order matters: the relay must be running and its URL set before any activity is built, and
     * the device list must be fetched before a screen looks the panel up.
     */
    @Before
    public void setUp() throws Exception {
        relay = EvbezaRelay.start(cloud.server());
        // Publishes the relay's URL under the evbeza.relay property, read by code outside this
        // file; set before any screen is built.
        System.setProperty("evbeza.relay", relay.getUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Fetches the device list from the cloud; the rename and delete tests show this call
        // refreshes what DeviceManager.getDevice(...).local() returns.
        DeviceRepository.getDeviceInfo().remote();
    }

    /**
     * Carries only the device id, with no user code or password, so the screen opens without a
     * panel session. The settings test relies on this to see the history row hidden, and the about
     * test relies on it to see the screen close. setup() runs the lifecycle through resume and
     * makes the activity visible.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL)).setup().get();
    }

    /** The screen that the activity started, as Android would open it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent off the shadow's queue, so a second call sees the next start. If
        // nothing was started, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds the new screen from the very intent that was started, so every extra the first
        // screen set reaches it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The main page of the panel, signed in as its owner. */
    private static EvbezaMainActivity connect() throws Exception {
        // The user code and panel password go in as extras, so the main page signs in by itself
        // without the user-check screen.
        EvbezaMainActivity main = Robolectric.buildActivity(EvbezaMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvbezaMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL)
                .putExtra("com.videogo.EXTRA_USER_CODE", "1234")
                .putExtra("com.videogo.EXTRA_PYRO_PWD", "panel1234")).setup().get();
        // The list becoming visible is the sign that the panel answered; the tests read its rows
        // and the panel's info only after this.
        CloudStub.idleUntil(() -> main.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        return main;
    }

    /** The user check, saving the panel's password with the relay, to the main page and back. */
    private static void logInSavingThePassword() throws Exception {
        // Opens the user check with only the device id; the fields are then filled as a user
        // would.
        VerifyUserOneActivity check = open(VerifyUserOneActivity.class);
        check.mUsercodeNameEt.setText("1234");
        check.mPwdNameEt.setText("panel1234");
        // Turns on password saving before submitting; the delete test later asserts that the relay
        // keeps the password for PANEL.
        check.mLySavePwd.performClick();
        // The first child of the title bar's right layout is the submit button; the same pattern
        // opens settings from the main page.
        check.mTitleBar.rightLayout.getChildAt(0).performClick();
        EvbezaMainActivity main = follow(check, EvbezaMainActivity.class);
        CloudStub.idleUntil(() -> main.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        // Leaving the main page ends the session, so the calling test starts again from no
        // session.
        main.onBackPressed();
    }

    /**
     * A tap on the main page's title-bar button must start the settings screen, or follow fails
     * its assert.
     */
    private static EvbezaSettingActivity settings(EvbezaMainActivity main) {
        main.mTitleBar.rightLayout.getChildAt(0).performClick();
        return follow(main, EvbezaSettingActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not a TextView in that view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserCheckLogsInAndFillsTheSavedPasswordNextTime() throws Exception {
        // The first pass saves the password with the relay; the second pass below relies on it
        // being there.
        logInSavingThePassword();

        // The relay keeps the password for this account, and the next check asks it for it.
        VerifyUserOneActivity again = open(VerifyUserOneActivity.class);
        // The wait ends only when the field holds a 32-character value, filled in without typing.
        CloudStub.idleUntil(() -> again.mPwdNameEt.getText().length() == 32);
        Thread.sleep(500); // the user types the code meanwhile
        again.mUsercodeNameEt.setText("1234");
        // No password is typed on this pass, so reaching the main page rests on the filled-in
        // value.
        again.mTitleBar.rightLayout.getChildAt(0).performClick();
        EvbezaMainActivity second = follow(again, EvbezaMainActivity.class);
        CloudStub.idleUntil(() -> second.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        second.onBackPressed();
    }

    @Test
    public void anAreasMoreOpensItsInputs() throws Exception {
        EvbezaMainActivity main = connect();
        ListView rows = main.mEvbezaMainLv;
        // getView(1, null, rows) inflates a fresh row for position 1 rather than reading an
        // on-screen child; tapping its "more" view starts the inputs list.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.check_more_tv).performClick();
        EvbezaInputListActivity inputs = follow(main, EvbezaInputListActivity.class);
        // The area opened holds two inputs, and position 0 is the one named Front door.
        assertEquals(2, inputs.mInputLv.getAdapter().getCount());
        View frontDoor = inputs.mInputLv.getAdapter().getView(0, null, inputs.mInputLv);
        assertEquals("Front door", text(frontDoor, R.id.defend_name));
        // Bypassing is asynchronous, so the wait below checks both the panel's model and a freshly
        // built row.
        frontDoor.findViewById(R.id.bypass_iv).performClick();
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo(PANEL);
        // Input 0's byPass must become 1 in PyronixInfo and its rebuilt row must read Bypassed;
        // either alone could be stale.
        CloudStub.idleUntil(() -> info.getPyroInputBeans().get(0).getByPass() == 1
                && "Bypassed".equals(text(inputs.mInputLv.getAdapter().getView(0, null, inputs.mInputLv), R.id.state_two_tv)));
        // Ends the panel's session before the after-hook disconnects.
        main.onBackPressed();
    }

    @Test
    public void anOutputWithAPulseCountsDownToOff() throws Exception {
        EvbezaMainActivity main = connect();
        // With five outputs the fourth cell opens them all.
        main.onItemClick(null, null, 3, 3);
        EvbezaOutputListActivity outputs = follow(main, EvbezaOutputListActivity.class);
        // Five outputs are listed; the gate is at position 1.
        assertEquals(5, outputs.mEvbezaInputLv.getAdapter().getCount());
        outputs.onItemClick(outputs.mEvbezaInputLv, null, 1, 1);
        // The gate's pulse is five seconds: the screen counts it down, then shows the gate off.
        CloudStub.idleUntil(() -> countDown(outputs) == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, countDown(outputs));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, countDown(outputs));
        main.onBackPressed();
    }

    /** Whether the gate's cell shows its pulse's countdown. */
    private static int countDown(EvbezaOutputListActivity outputs) {
        return outputs.mEvbezaInputLv.getAdapter().getView(1, null, outputs.mEvbezaInputLv).findViewById(R.id.count_dowm_tv).getVisibility();
    }

    @Test
    public void anInputsDetailsShowItsAreasAndState() throws Exception {
        EvbezaMainActivity main = connect();
        // Opens the details of the panel's third input, index 2, taken from the connected panel's
        // info.
        main.onInputSettingClick(PyroClientManager.getInstance().getEvbezaInfo(PANEL).getPyroInputBeans().get(2));
        PyroDefendSetting details = follow(main, PyroDefendSetting.class);
        assertEquals("Garage door", details.mDefendName.getText().toString());
        assertEquals("Garage", details.mDefendLocate.getText().toString());
        // Both the location and the owning area read Garage for this input.
        assertEquals("Garage", details.mDefendBelongSystem.getText().toString());
        assertEquals("Closed", details.mDefendStatus.getText().toString());
        main.onBackPressed();
    }

    @Test
    public void theSettingsHistoryListsThePanelsDaysAndEvents() throws Exception {
        EvbezaMainActivity main = connect();
        EvbezaSettingActivity settings = settings(main);
        settings.mHistoryLayout.performClick();
        // Settings starts the history screen only later, so this waits on a peek that leaves the
        // intent queued for follow to take.
        CloudStub.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        PyroHistoryActivity history = follow(settings, PyroHistoryActivity.class);
        // The main layout turns visible once the history has loaded; counting rows before then
        // would see an empty list.
        CloudStub.idleUntil(() -> history.mMainLayout.getVisibility() == View.VISIBLE);
        // Two days, one event each.
        assertEquals(4, history.mHistoryLv.getRefreshableView().getAdapter().getCount());
        main.onBackPressed();
    }

    @Test
    public void theSettingsLastArmShowsWhoSetAndUnsetEachArea() throws Exception {
        EvbezaMainActivity main = connect();
        // Arms area 1, then waits for the panel's model to report value 1 before opening the
        // last-arm screen.
        main.onAreaArmClick(PyroClientManager.getInstance().getEvbezaInfo(PANEL).getPyroAreaInfo(1));
        CloudStub.idleUntil(() -> PyroClientManager.getInstance().getEvbezaInfo(PANEL).getPyroAreaInfo(1).getValue() == 1);
        EvbezaSettingActivity settings = settings(main);
        settings.mLastArmLayout.performClick();
        EvbezaLastSetActivity lastSet = follow(settings, EvbezaLastSetActivity.class);
        View house = lastSet.mLastLv.getAdapter().getView(0, null, lastSet.mLastLv);
        assertEquals("House", text(house, R.id.arm_name_tv));
        assertEquals("Owner", text(house, R.id.arm_operate_tv));
        // dd/MM/yy is always eight characters, for example 05/03/24, so only the first eight
        // characters of the shown time are compared with today's date.
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yy", java.util.Locale.US).format(new java.util.Date()), text(house, R.id.arm_time_tv).substring(0, 8));
        main.onBackPressed();
    }

    @Test
    public void theSettingsAboutShowsThePanelsTypeAndLimits() throws Exception {
        EvbezaMainActivity main = connect();
        EvbezaSettingActivity settings = settings(main);
        settings.mAboutLayout.performClick();
        EvbezaAboutActivity about = follow(settings, EvbezaAboutActivity.class);
        // Type, version and input limit come from the connected panel's info.
        assertEquals("Panel 32", about.deviceTypeTv.getText().toString());
        assertEquals("2.7", about.deviceVersionTv.getText().toString());
        assertEquals("Up to 32", about.defendMoreTv.getText().toString());
        main.onBackPressed();
        // Restored once the panel's session has ended, the about screen closes.
        assertTrue(open(EvbezaAboutActivity.class).isFinishing());
    }

    @Test
    public void theSettingsRenameThePanel() throws Exception {
        // Opened with no session, the settings screen still offers rename and delete.
        EvbezaSettingActivity settings = open(EvbezaSettingActivity.class);
        // Without a session the settings hold the name and the delete only.
        assertEquals(View.GONE, settings.mHistoryLayout.getVisibility());
        settings.mDeviceInfoLayout.performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        // The rename screen is built from the started intent directly, without the type check that
        // follow does.
        ModifyEvbezaName rename = Robolectric.buildActivity(ModifyEvbezaName.class, request).setup().get();
        rename.mNameText.setText("A panel whose name is longer than it may be");
        // The over-long name shows the input hint; a name within the limit hides it again.
        assertEquals(View.VISIBLE, rename.mInputHint.getVisibility());
        rename.mNameText.setText("Home panel");
        assertEquals(View.GONE, rename.mInputHint.getVisibility());
        // Submitting sends the name to the cloud; the screen finishes once that completes.
        rename.mTitleBar.rightLayout.getChildAt(0).performClick();
        CloudStub.idleUntil(rename::isFinishing);
        // Robolectric does not pass one built activity's result to another, so the result intent
        // is delivered to settings by hand with request code 0.
        settings.onActivityResult(0, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("Home panel", settings.mDeviceName.getText().toString());
        // The cloud keeps the new name.
        DeviceRepository.getDeviceInfo().remote();
        // After the refresh, the locally held device record carries the new name, which proves the
        // cloud stored it.
        assertEquals("Home panel", ((com.videogo.pre.model.device.DeviceInfoExt) DeviceManager.getDevice(PANEL).local()).getDeviceInfo().getName());
    }

    /** A panel that the phone's device list does not hold yet is renamed under its id. */
    @Test
    public void theSettingsOfAPanelNotListedYetOpenItsRename() throws Exception {
        // P00000099 is absent from the fetched device list, unlike PANEL.
        EvbezaSettingActivity settings = Robolectric.buildActivity(EvbezaSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvbezaSettingActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "P00000099")).setup().get();
        settings.mDeviceInfoLayout.performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModifyEvbezaName.class.getName(), request.getComponent().getClassName());
        // With no listed name, the rename request's EXTRA_NAME holds the device id itself.
        assertEquals("P00000099", request.getStringExtra("com.videogo.EXTRA_NAME"));
    }

    @Test
    public void theSettingsDeleteThePanel() throws Exception {
        // Saves a password first, so the relay has one to drop when the panel is deleted.
        logInSavingThePassword();
        assertTrue(relay.keepsSavedPassword(PANEL));
        EvbezaSettingActivity settings = open(EvbezaSettingActivity.class);
        settings.mDeleteDevice.performClick();
        // Picks the dialog's first list item, then confirms with the positive button of the dialog
        // shown next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        CloudStub.idleUntil(settings::isFinishing);
        // After deleting, the settings screen starts the main tab screen.
        assertEquals(MainTabActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The device is gone locally at once, and stays gone after a fresh fetch from the cloud.
        assertNull(DeviceManager.getDevice(PANEL).local());
        DeviceRepository.getDeviceInfo().remote();
        assertNull(DeviceManager.getDevice(PANEL).local());
        // The relay drops the saved password asynchronously, so this waits rather than asserts.
        CloudStub.idleUntil(() -> !relay.keepsSavedPassword(PANEL));
    }
}
