/*
 * Tests the older alarm host S00000009, which belongs to a second account. Before each test that
 * account logs in through UserApi, the session id is set on the returned user, the user is stored
 * and the devices are loaded; afterwards the device cache is cleared. One test arms a subsystem
 * and saves the entry delay, the other switches the voice prompt and deletes the host. Each result
 * is read back through IAlarmHostBiz, the device cache or the screens, with shows, find and tap
 * inherited from HubTest.
 */
package com.hikvision.hikconnect.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmHostDelayActivity;
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmHostSettingActivity;
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmMainActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostStatusResp;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;
import unnamed.UserManager;

/** The older alarm host (the friend account's): its main page and settings on its stand-in. */
public class AlarmHostTest extends HubTest {

    /**
     * Serial of the alarm host every test here opens and reads.
     */
    private static final String HOST = "S00000009";

    @Before
    public void signInItsOwner() throws Exception {
        // execute() runs the login call synchronously, so the session is stored before loadDevices
        // runs.
        LoginRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class)
                .login("friend@example.com", "friend1234", "1", null).execute();
        // The session id comes in the login session part of the response, so it is copied onto the
        // user before UserManager stores it.
        resp.loginUser.setSessionid(resp.loginSession.sessionId);
        UserManager.setUserInfo(resp.loginUser);
        CloudStub.loadDevices();
    }

    /** The next test's account starts without this one's devices. */
    @After
    public void forgetItsDevices() {
        // Clears DeviceManager's device cache.
        DeviceManager.clearCache();
    }

    private static AlarmHostStatusResp host() throws Exception {
        // Reads the host's status through the biz layer; blockingFirst blocks until the first
        // value, so the waits compare against the host's own state, not the screen's.
        return BizFactory.create(IAlarmHostBiz.class).getStatus(HOST).blockingFirst();
    }

    /** The main page lists the subsystems and zones; a subsystem armed away shows away; the delays are saved. */
    @Test
    public void armsASubsystemAndSetsTheDelays() throws Exception {
        AlarmMainActivity main = Robolectric.buildActivity(AlarmMainActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", HOST)).setup().get();
        View content = main.getWindow().getDecorView();
        // The page counts as loaded once both the subsystem name "House" and the zone name "Back
        // door" are shown.
        CloudStub.idleUntil(() -> shows(content, "House") && shows(content, "Back door"));
        ((View) find(content, "House").getParent().getParent()).findViewById(R.id.btn_away).performClick();
        // The away button was found two parents above the "House" label, inside that subsystem's
        // row; the wait ends once subsystem 0 reports defence 1.
        CloudStub.idleUntil(() -> host().subSystems.get(0).defence == 1);
        main.findViewById(R.id.tv_delay).performClick();
        // The delay page is built from the intent the main page started, so it receives the main
        // page's extras.
        AlarmHostDelayActivity delay = Robolectric.buildActivity(AlarmHostDelayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) delay.findViewById(R.id.et_enter_delay)).setText("45");
        tap(delay, "Save");
        CloudStub.idleUntil(delay::isFinishing);
        // Both the host's stored enter delay and the main page's text must reach 45; the exit
        // delay, left unchanged, still reads 60 s.
        CloudStub.idleUntil(() -> host().enterDelay == 45 && shows(content, "Entry delay 45 s, exit delay 60 s"));
    }

    /** The settings show the host's name and voice prompt; the prompt switches; the host is deleted: its main page closes, and the home list drops it. */
    @Test
    public void setsTheVoicePromptAndDeletes() throws Exception {
        // The home tab is built first so its content can later be checked for the host
        // disappearing.
        View home = Robolectric.buildActivity(MainTabActivity.class).setup().get().findViewById(R.id.main_tab_content);
        CloudStub.idleUntil(() -> shows(home, "Alarm host"));
        AlarmMainActivity main = Robolectric.buildActivity(AlarmMainActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", HOST)).setup().get();
        // The settings page is built with no intent extras, right after the main page for HOST has
        // been opened.
        AlarmHostSettingActivity setting = Robolectric.buildActivity(AlarmHostSettingActivity.class).setup().get();
        // The content layout turning visible marks the load as done; the loading layout must then
        // be gone.
        CloudStub.idleUntil(() -> setting.findViewById(R.id.main_content_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, setting.findViewById(R.id.main_load_layout).getVisibility());
        setting.findViewById(R.id.voice_prompt_btn).performClick();
        // After the switch, the voice state read through the biz layer must report soundStatus 0.
        CloudStub.idleUntil(() -> BizFactory.create(IAlarmHostBiz.class).getVoiceState(HOST).blockingFirst().soundStatus == 0);
        tap(setting, "More");
        // "Delete device" is looked up inside the window of the latest dialog, the menu that
        // "More" opened, and the confirmation dialog that follows is accepted.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete device").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudStub.idleUntil(setting::isFinishing);
        // local() returning null means the cache no longer holds the host; the main page opened
        // earlier must be finishing as well.
        assertNull(DeviceManager.<DeviceInfoExt>getDevice(HOST).local());
        assertTrue(main.isFinishing());
        CloudStub.idleUntil(() -> !shows(home, "Alarm host"));
    }
}
