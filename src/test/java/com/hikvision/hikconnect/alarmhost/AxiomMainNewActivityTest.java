/*
 * Tests the Axiom hub's main page, reached as the home list reaches it. openFromHomeList loads the
 * devices, takes HUB from the device cache, asks the AlarmHostService obtained from ARouter to
 * open its defence page from a bare Activity, and builds AxiomMainNewActivity from the intent that
 * was started. The tests then tap arm buttons on the subsystem pager's pages and wait for their
 * selected state, or count the rows of the zones and devices lists.
 */
package com.hikvision.hikconnect.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.arouter.AlarmHostService;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

public class AxiomMainNewActivityTest extends HubTest {

    /** The home list's hub row opens the main page through the alarm host service. */
    private AxiomMainNewActivity openFromHomeList() throws Exception {
        CloudStub.loadDevices();
        DeviceInfoExt hub = DeviceManager.<DeviceInfoExt>getDevice(HUB).local();
        // A plain Activity is enough here: it only has to record the intent the service starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().navigation(AlarmHostService.class).openAxiomDefence(home, hub.getDeviceInfoEx());
        Intent next = shadowOf(home).getNextStartedActivity();
        AxiomMainNewActivity main = Robolectric.buildActivity(AxiomMainNewActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_subsys);
        // Ready once the pager has an adapter and one of its pages holds the tv_arm_outside
        // button.
        CloudStub.idleUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.tv_arm_outside) != null);
        return main;
    }

    /**
     * Returns the pager's child view at that index, or null while that child does not exist yet;
     * the tests use 0 and 1.
     */
    private static View page(AxiomMainNewActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.vp_subsys);
        return pager.getChildAt(position);
    }

    /** A subsystem armed away shows away; disarmed, it shows disarmed. Two subsystems are enabled: their pages and all of them. */
    @Test
    public void armsAndDisarmsASubsystem() throws Exception {
        AxiomMainNewActivity main = openFromHomeList();
        assertTrue(shows(main.findViewById(R.id.title_bar), "Alarm hub"));
        // Three pages for two enabled subsystems: one page each plus one for all of them.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_subsys)).getAdapter().getCount());
        page(main, 0).findViewById(R.id.tv_arm_outside).performClick();
        // Arming is judged by the button turning selected, not by reading the hub.
        CloudStub.idleUntil(() -> page(main, 0).findViewById(R.id.tv_arm_outside).isSelected());
        // The test treats tv_arm_removal as the disarm button and expects it to become selected in
        // turn.
        page(main, 0).findViewById(R.id.tv_arm_removal).performClick();
        CloudStub.idleUntil(() -> page(main, 0).findViewById(R.id.tv_arm_removal).isSelected());
    }

    /** The garage's door is open: the hub refuses to arm its subsystem, and the page says so. */
    @Test
    public void armRefusedByTheHubShowsItsMessage() throws Exception {
        AxiomMainNewActivity main = openFromHomeList();
        ((ViewPager) main.findViewById(R.id.vp_subsys)).setCurrentItem(1);
        // Moving to the second page only schedules it; the wait lets child 1 exist before its
        // button is tapped.
        CloudStub.idleUntil(() -> page(main, 1) != null);
        page(main, 1).findViewById(R.id.tv_arm_home).performClick();
        // The hub's refusal shows up as the "Arming failed" toast, and the home-arm button must
        // stay unselected.
        CloudStub.idleUntil(() -> "Arming failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page(main, 1).findViewById(R.id.tv_arm_home).isSelected());
    }

    /** The zones tab lists the hub's four zones; the devices tab its five extension devices. */
    @Test
    public void listsZonesAndDevices() throws Exception {
        AxiomMainNewActivity main = openFromHomeList();
        View content = main.findViewById(R.id.fl_content);
        // The zones tab shows first and must list four rows including "Front door"; after
        // switching to the devices tab the same list id must hold five.
        CloudStub.idleUntil(() -> shows(content, "Front door") && rows(content) == 4);
        main.findViewById(R.id.rb_device).performClick();
        CloudStub.idleUntil(() -> rows(content) == 5);
    }

    /**
     * Gives 0 while the list or its adapter is not there yet, so the waits can poll before a tab
     * has loaded.
     */
    private static int rows(View content) {
        RecyclerView list = content.findViewById(R.id.rv_zone_wireless_device);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
