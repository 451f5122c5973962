package com.hikvision.hikconnect.account.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.hikvision.hikconnect.account.login.LoginActivity;
import com.videogo.pre.CloudStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStubServer;
import unnamed.LocalInfo;
import unnamed.LogoutTask;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeActivityTest {

    private CloudStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudStubServer.start(0);
        LocalInfo.init(RuntimeEnvironment.getApplication());
        LocalInfo.getInstance().setServerAddress(server.getAddress());
        LogoutTask.create("guest-3", "guest1234", "1", null).remote();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestBecomesFullAccountAndLogsInAgain() throws Exception {
        GuestUpgradeActivity activity = Robolectric.buildActivity(GuestUpgradeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.guest_contact)).setText("new@example.com");
        activity.findViewById(R.id.guest_get_code).performClick();
        CloudStub.idleUntil(() -> server.sentCheckCode("new@example.com") != null);
        ((EditText) activity.findViewById(R.id.guest_check_code)).setText(server.sentCheckCode("new@example.com"));
        ((EditText) activity.findViewById(R.id.guest_password)).setText("new12345");
        activity.findViewById(R.id.guest_upgrade).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(LogoutTask.create("new@example.com", "new12345", "1", null).remote());
    }
}
