package com.hikvision.hikconnect.localmgt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.account.manager.AccountManagerActivity;
import com.hikvision.hikconnect.account.terminalbind.AccountSafeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.CloudStub;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountConfig;
import unnamed.MessageStore;
import unnamed.R;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class LocalMgtFragmentTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    private MainTabActivity main;

    /** The main screen opened on its "me" tab. */
    private void openMe() {
        Intent intent = new Intent().putExtra(MainTabActivity.EXTRA_TAB, "ME");
        main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * With no account, on a server that lets guests in, the tab offers login and the guest login:
     * the phone's guest registers with the cloud and is signed in as a guest.
     */
    @Test
    public void guestLoginSignsThePhonesGuestIn() throws Exception {
        UserManager.setUserInfo(null);
        AccountConfig.serverType.set(4);
        openMe();
        assertEquals(View.VISIBLE, shown(R.id.login_button));
        assertEquals(View.GONE, shown(R.id.logout_button));
        assertEquals(View.GONE, shown(R.id.account_manage_layout));

        main.findViewById(R.id.visitor_login_btn).performClick();
        // Signed in, the guest goes on to the main screen.
        List<String> started = new ArrayList<>();
        CloudStub.idleUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started.add(next.getComponent().getClassName());
            }
            return started.contains(MainTabActivity.class.getName());
        });
        assertEquals(Integer.valueOf(4), AccountConfig.instance.getRole());
        assertFalse(AccountConfig.guestPassword.get().isEmpty());
    }

    /**
     * Log out closes the signed-in screens and leaves none of the account's devices or unread
     * count for the next account; the panels' push server keeps this phone, whose account has a panel, as logged out.
     */
    @Test
    public void logoutClosesTheAccountsScreens() throws Exception {
        CloudStub.loadDevices();
        EventBus.getDefault().postSticky(new UnreadMessageEvent(3));
        openMe();
        main.findViewById(R.id.logout_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudStub.idleUntil(() -> main.isFinishing());
        assertTrue(DeviceManager.getDevice().isEmpty());
        assertNull(EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class));
        assertEquals(0, MessageStore.getUnreadCount());
        CloudStub.idleUntil(() -> "loggedout".equals(session.server().pushStatus(Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID))));
    }

    /** The Account row opens the account page: the account's name, and its security page. */
    @Test
    public void accountRowOpensTheAccountPage() {
        openMe();
        main.findViewById(R.id.account_manage_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AccountManagerActivity page = Robolectric.buildActivity(AccountManagerActivity.class, intent).setup().get();
        assertEquals("demo@example.com", ((TextView) page.findViewById(R.id.account_name_tv)).getText().toString());
        page.findViewById(R.id.account_safe_tv).performClick();
        assertEquals(AccountSafeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
