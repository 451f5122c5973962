/*
 * Submits the login form against the CloudStub session and checks both outcomes. logIn builds the
 * page, fills in the account and password and taps the button. The cloud call runs asynchronously,
 * so each test idles until a visible sign of its result appears. A correct password leads to the
 * main tab and saves both fields; a wrong password or an unknown account shows a matching toast,
 * keeps the page open and starts nothing.
 */
package com.hikvision.hikconnect.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    /**
     * Returns right after the click, before the cloud has answered, so callers must wait with
     * CloudStub.idleUntil for the outcome.
     */
    private LoginActivity logIn(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void demoAccountReachesMainTabAndIsSaved() throws Exception {
        LoginActivity activity = logIn("demo@example.com", "demo1234");
        // The page finishing is the signal that login succeeded and the next screen was started.
        CloudStub.idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo@example.com", UserManager.INSTANCE.getSavedAccount());
        assertEquals("demo1234", UserManager.INSTANCE.getSavedPassword());
    }

    @Test
    public void cloudErrorsAreShownAndPageStays() throws Exception {
        LoginActivity activity = logIn("demo@example.com", "wrong");
        // Errors show only as a toast, so the wait is for any toast to appear.
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login saves nothing: the saved account stays null.
        assertNull(UserManager.INSTANCE.getSavedAccount());

        // The toast record is cleared so that the next wait cannot be met by the first error's
        // toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.login_account)).setText("nobody@example.com");
        // The password field still holds the wrong password; only the account changes, and the
        // unknown account's error is the one expected.
        activity.findViewById(R.id.login_btn).performClick();
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_user_not_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
