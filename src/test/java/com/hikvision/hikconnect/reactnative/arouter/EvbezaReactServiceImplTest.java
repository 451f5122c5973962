package com.hikvision.hikconnect.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.evbeza.EvbezaLastSetActivity;
import com.hikvision.hikconnect.evbeza.EvbezaMainActivity;
import com.hikvision.hikconnect.evbeza.EvbezaSettingActivity;
import com.hikvision.hikconnect.evbeza.PyroHistoryActivity;
import com.hikvision.hikconnect.evbeza.VerifyUserOneActivity;
import com.videogo.arouter.reactnative.EvbezaReactService;
import com.videogo.pre.CloudStub;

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
import unnamed.EvbezaResourceIds;
import unnamed.PyroClientManager;

@RunWith(RobolectricTestRunner.class)
public class EvbezaReactServiceImplTest {

    private static final String PANEL = "P00000006";

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Before
    public void setUp() throws Exception {
        System.setProperty("evbeza.relay", EvbezaRelay.start(cloud.server()).getUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** The panel's main page, connected. */
    private ActivityController<EvbezaMainActivity> connect() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL)
                .putExtra("com.videogo.EXTRA_USER_CODE", "1234")
                .putExtra("com.videogo.EXTRA_PYRO_PWD", "panel1234");
        ActivityController<EvbezaMainActivity> controller = Robolectric.buildActivity(EvbezaMainActivity.class, intent).setup();
        CloudStub.idleUntil(() -> PyroClientManager.getInstance().getEvbezaInfo(PANEL) != null
                && !PyroClientManager.getInstance().getEvbezaInfo(PANEL).getPyroAreaBeanList().isEmpty());
        return controller;
    }

    @Test
    public void homeRowsOpenThePanelsUserCheckAndSettings() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EvbezaReactService service = ARouter.getInstance().navigation(EvbezaReactService.class);
        service.gotoVerifyUserPage(home, PANEL, "Home panel");
        Intent verify = shadowOf(home).getNextStartedActivity();
        assertEquals(VerifyUserOneActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(PANEL, verify.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals("Home panel", verify.getStringExtra("com.videogoEXTRA_DEVICE_NAME"));
        service.gotoEvbezaSettingPage(home, PANEL);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(EvbezaSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(PANEL, settings.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Test
    public void settingsRowsOpenTheHistoryAndLastArmPages() throws Exception {
        connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaSettingActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL);
        EvbezaSettingActivity settings = Robolectric.buildActivity(EvbezaSettingActivity.class, intent).setup().get();
        settings.findViewById(EvbezaResourceIds.id.history_layout).performClick();
        Intent[] history = new Intent[1];
        CloudStub.idleUntil(() -> (history[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(PyroHistoryActivity.class.getName(), history[0].getComponent().getClassName());
        assertEquals(PANEL, history[0].getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertTrue((history[0].getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(EvbezaResourceIds.id.last_arm_layout).performClick();
        Intent lastArm = shadowOf(settings).getNextStartedActivity();
        assertEquals(EvbezaLastSetActivity.class.getName(), lastArm.getComponent().getClassName());
        assertEquals(PANEL, lastArm.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Test
    public void idleLogoutBringsTheMainPageBackWithTheTimeout() throws Exception {
        ActivityController<EvbezaMainActivity> main = connect();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvbezaMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        main.newIntent(back);
        assertEquals(View.VISIBLE, main.get().findViewById(unnamed.R.id.loading_fail_layout).getVisibility());
        assertNull(PyroClientManager.getInstance().getEvbezaInfo(PANEL));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
