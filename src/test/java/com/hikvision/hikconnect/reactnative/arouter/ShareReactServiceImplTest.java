/*
 * Checks the ARouter services that open hybrid pages. Sharing starts EZReactActivity with the biz,
 * entry, share list and area phone code as extras, and that page becomes the React context's
 * current activity. Saas opens its own biz and entry. An empty share list shows a tip and starts
 * nothing.
 */
package com.hikvision.hikconnect.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.reactnative.SaasReactService;
import com.videogo.arouter.reactnative.ShareReactService;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.ezhybridnativesdk.EZReactContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ShareReactServiceImplTest {

    private static final String SHARES = "[{\"subSerial\":\"C12345678\",\"channels\":[1]}]";

    @Test
    public void sharesAndSaasOpenAsHybridPages() {
        // The saved area code "44" is expected to reappear as the intent's AreaPhoneCode extra.
        UserManager.INSTANCE.saveLogin("demo@example.com", "demo1234", "44");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // SHARES is a JSON list with one device serial and its channels, passed through unchanged
        // as the "shares" extra.
        ARouter.getInstance().navigation(ShareReactService.class).gotoShareDevice(home, SHARES);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("HCShareDevice", share.getStringExtra("biz"));
        assertEquals("shareUser", share.getStringExtra("entry"));
        assertEquals(SHARES, share.getStringExtra("shares"));
        assertEquals("44", share.getStringExtra("AreaPhoneCode"));
        // Building the page from that intent must make it the current activity of the host's React
        // context.
        EZReactActivity page = Robolectric.buildActivity(EZReactActivity.class, share).setup().get();
        assertSame(page, EZReactContextManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCurrentActivity());

        ARouter.getInstance().navigation(SaasReactService.class).toSaasPage(home);
        Intent saas = shadowOf(home).getNextStartedActivity();
        assertEquals("HCOverseaSAAS", saas.getStringExtra("biz"));
        assertEquals("overseaSAASlist", saas.getStringExtra("entry"));
    }

    @Test
    public void nothingToShareShowsATipAndOpensNoPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty string counts as nothing to share: no intent is recorded, and the toast text
        // must be none_share_channel.
        ARouter.getInstance().navigation(ShareReactService.class).gotoShareDevice(home, "");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.none_share_channel), ShadowToast.getTextOfLatestToast());
    }
}
