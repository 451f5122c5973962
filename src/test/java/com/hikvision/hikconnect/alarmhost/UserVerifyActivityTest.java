/*
 * Tests the hub's user check screen, on the session and hub that HubTest opens. signIn builds the
 * screen with login type 1, fills the user and password, taps login and returns at once, so each
 * test then polls idleUntil for the outcome. The first test expects a refusal toast for a wrong
 * password, then a finished screen that starts the hub's main page and leaves the manager logged
 * in and limited. The second test starts the logout timer and moves the main looper's clock
 * forward to find when the automatic sign out happens.
 */
package com.hikvision.hikconnect.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewActivity;
import com.hikvision.hikconnect.alarmhost.axiom.util.LogoutManager;
import com.hikvision.hikconnect.alarmhost.axiom.view.UserVerifyActivity;
import com.videogo.pre.CloudStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AxiomHubDataManager;
import unnamed.R;

public class UserVerifyActivityTest extends HubTest {

    /**
     * Each call builds a new screen, so the second attempt does not reuse the fields of the first.
     */
    private static UserVerifyActivity signIn(String user, String password) {
        UserVerifyActivity activity = Robolectric.buildActivity(UserVerifyActivity.class,
                new Intent().putExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 1)).setup().get();
        ((EditText) activity.findViewById(R.id.et_user)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** A wrong password is refused by the hub; the right one signs in and opens the hub's main page. */
    @Test
    public void checksTheHubUser() throws Exception {
        signIn("operator", "wrong");
        CloudStub.idleUntil(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        UserVerifyActivity activity = signIn("operator", "oper12345");
        // A successful check shows up as the screen finishing; the started activity is read only
        // after that.
        CloudStub.idleUntil(activity::isFinishing);
        assertEquals(AxiomMainNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AxiomHubDataManager.getInstance().isLoggedIn());
        assertTrue(AxiomHubDataManager.getInstance().isLimited());
    }

    /** Five minutes without a request sign the user out of the hub (the user check then opens again). */
    @Test
    public void signsOutAfterInactivity() throws Exception {
        UserVerifyActivity activity = signIn("admin", "hub12345");
        CloudStub.idleUntil(activity::isFinishing);
        // The timer is started right after sign in, so its five minutes count from this point.
        LogoutManager.Companion.getInstance().scheduleLogout();
        // idleFor moves the looper's clock forward without real waiting: at four minutes the user
        // is still signed in, and at five minutes in all they are signed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(AxiomHubDataManager.getInstance().isAutoLoggedOut());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(AxiomHubDataManager.getInstance().isAutoLoggedOut());
    }
}
