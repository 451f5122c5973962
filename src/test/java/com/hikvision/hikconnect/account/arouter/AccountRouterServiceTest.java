/*
 * Drives the account router service from a bare host activity and checks where each of its entry
 * points leads. openAccountLogin with false starts the fingerprint login page for a result, and
 * openAccountPage then starts the region page. Once a login is saved, startAccountPage opens the
 * password login page, which fills in the saved account but leaves the password field empty. All
 * steps share the host's queue of started intents, so each assertion reads the next intent in the
 * order the calls were made.
 */
package com.hikvision.hikconnect.account.arouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.hikvision.hikconnect.account.login.FingerprintLoginActivity;
import com.hikvision.hikconnect.account.login.LoginActivity;
import com.videogo.arouter.account.IAccountRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.R;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class AccountRouterServiceTest {

    @Test
    public void routesToFingerprintRegionAndToLoginWithoutSavedPassword() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The service is looked up through ARouter, not constructed, so the test also relies on an
        // implementation being registered under this interface.
        IAccountRouterService service = ARouter.getInstance().navigation(IAccountRouterService.class);
        service.openAccountLogin(host, false);
        // Reading the next intent started for a result takes it off the shadow's queue, so later
        // lookups see only intents started after this one.
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FingerprintLoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(0x1007, forResult.requestCode);
        // The splash's answer to a region the account is not in: the region page.
        service.openAccountPage(host);
        assertEquals(AreaSelectionActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The account and password are saved before startAccountPage, so the login page has a
        // saved login to read when it is built.
        UserManager.INSTANCE.saveLogin("demo@example.com", "demo1234", "1");
        service.startAccountPage(host);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The started intent is replayed into a real LoginActivity, so its fields can be read
        // after setup.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("demo@example.com", ((EditText) page.findViewById(R.id.login_account)).getText().toString());
        // The password field stays empty even though a password was saved along with the account.
        assertEquals("", ((EditText) page.findViewById(R.id.login_password)).getText().toString());
    }
}
