/*
 * Walks a guest account through the upgrade page: a contact is entered, a check code is requested
 * and read back from the session's server, a password is set and the upgrade is submitted. The
 * test waits for the page to finish and expects it to hand over to the login page. It then runs
 * LogoutTask with the new contact and password to show that the cloud accepts the upgraded
 * account.
 */
package com.hikvision.hikconnect.account.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.hikvision.hikconnect.account.login.LoginActivity;
import com.videogo.pre.CloudStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LogoutTask;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeActivityTest {

    /**
     * The rule gives each test its own CloudStub session; setUp and the test reach its server
     * through session.server().
     */
    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    @Before
    public void setUp() throws Exception {
        // Runs LogoutTask remotely with the guest credentials before each test; remote() may
        // throw, hence the throws clause.
        LogoutTask.create("guest-3", "guest1234", "1", null).remote();
    }

    @Test
    public void guestBecomesFullAccountAndLogsInAgain() throws Exception {
        GuestUpgradeActivity activity = Robolectric.buildActivity(GuestUpgradeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.guest_contact)).setText("new@example.com");
        activity.findViewById(R.id.guest_get_code).performClick();
        // The code is sent asynchronously, so the test idles until the server has recorded one for
        // the new contact before reading it.
        CloudStub.idleUntil(() -> session.server().sentCheckCode("new@example.com") != null);
        ((EditText) activity.findViewById(R.id.guest_check_code)).setText(session.server().sentCheckCode("new@example.com"));
        ((EditText) activity.findViewById(R.id.guest_password)).setText("new12345");
        activity.findViewById(R.id.guest_upgrade).performClick();
        // Submitting is also asynchronous, and the page finishing marks the end of the upgrade
        // call.
        CloudStub.idleUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A non-null result for the new contact and password shows that the upgraded credentials
        // are accepted.
        assertNotNull(LogoutTask.create("new@example.com", "new12345", "1", null).remote());
    }
}
