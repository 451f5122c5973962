/*
 * Covers both ways out of the fingerprint login page. In the first test the application reports
 * fingerprint hardware with one enrolled finger, a successful scan is simulated, and the page must
 * finish with RESULT_OK. In the second, the password-login link must clear the saved password but
 * keep the saved account, then open the login page.
 */
package com.hikvision.hikconnect.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import unnamed.LocalInfo;
import unnamed.R;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginActivityTest {

    @Test
    public void recognisedFingerReturnsOk() {
        LocalInfo.init(RuntimeEnvironment.getApplication());
        // The feature flag, detected hardware and enrolled finger are all set before the activity
        // is built, so the activity sees a usable sensor when it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        FingerprintLoginActivity activity = Robolectric.buildActivity(FingerprintLoginActivity.class).setup().get();
        // authenticationSucceeds delivers success to the authentication the activity began during
        // setup; the main looper is then idled so the callback reaches the activity.
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void passwordLoginForgetsSavedPasswordAndOpensLoginPage() {
        // User info is cleared, so only the saved login set on the next line is in place.
        UserManager.setUserInfo(null);
        UserManager.INSTANCE.saveLogin("demo@example.com", "demo1234", "1");
        // Only create() runs here, so the activity is not started or resumed before the click.
        FingerprintLoginActivity activity = Robolectric.buildActivity(FingerprintLoginActivity.class).create().get();
        activity.findViewById(R.id.login_by_password).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("demo@example.com", UserManager.INSTANCE.getSavedAccount());
        // The password becomes an empty string, not null, while the account is kept.
        assertEquals("", UserManager.INSTANCE.getSavedPassword());
    }
}
