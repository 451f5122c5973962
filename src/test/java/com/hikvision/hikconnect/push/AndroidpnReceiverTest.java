/*
 * Checks that a boot-completed broadcast starts RebootService only when sign-in at boot is
 * enabled, and that the service then signs in the saved account. A CloudStub session rule provides
 * the cloud that the sign-in reaches.
 */
package com.hikvision.hikconnect.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocalInfo;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidpnReceiverTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    /** With sign-in at boot on, the phone's start runs the re-login service, which signs the saved login in. */
    @Test
    public void bootSignsInAgainWhenAsked() {
        // With the boot setting at its default, the receiver starts no service.
        new AndroidpnReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // After boot start is enabled, the same broadcast starts RebootService.
        LocalInfo.getInstance().setBootStartEnabled(true);
        new AndroidpnReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RebootService.class.getName(), service.getComponent().getClassName());

        // A saved login with the current user cleared means a session id can only come from the
        // service signing in again.
        UserManager.INSTANCE.saveLogin("demo@example.com", "demo1234", "1");
        UserManager.setUserInfo(null);
        // The service is created from the started intent, and its handler is called directly with
        // that same intent.
        RebootService reboot = Robolectric.buildService(RebootService.class, service).create().get();
        reboot.onHandleIntent(service);
        assertNotNull(UserManager.getSessionId());
    }
}
