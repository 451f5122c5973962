/*
 * Tests the Axiom hub's zone settings page. open builds the page with a zone id and a signal value
 * as extras and waits until both its content and its ly_zone_inhibited row are visible. zone and
 * bypassed read the zone's configuration and status straight from the hub through AxiomRequestApi,
 * so each check compares what the page did with the hub's own state. The tests cover bypassing a
 * zone on and off, saving an entry delay chosen on the zone-type page, and deleting a zone.
 */
package com.hikvision.hikconnect.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hikvision.hikconnect.alarmhost.axiom.view.DefendZoneSettingActivity;
import com.hikvision.hikconnect.alarmhost.axiom.view.SelectZoneTypeActivity;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneStatusListResp;
import com.videogo.pre.CloudStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AxiomRequestApi;
import unnamed.R;

public class DefendZoneSettingActivityTest extends HubTest {

    private static DefendZoneSettingActivity open(int zoneId, int signal) throws Exception {
        // The zone extras use the key forms as written here, "com.videogoEXTRA_ZONE_ID" and
        // "com.videogoEXTRA_SIGNAL", which must match what the page reads.
        Intent intent = new Intent().putExtra("com.videogoEXTRA_ZONE_ID", zoneId).putExtra("com.videogoEXTRA_SIGNAL", signal);
        DefendZoneSettingActivity activity = Robolectric.buildActivity(DefendZoneSettingActivity.class, intent).setup().get();
        CloudStub.idleUntil(() -> activity.findViewById(R.id.sl_content).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.ly_zone_inhibited).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ZoneItemConfigInfo zone(int id) throws Exception {
        // remote() returns the hub's answer, cast to the zone configuration type.
        return (ZoneItemConfigInfo) AxiomRequestApi.getZoneConfig(HUB, id).remote();
    }

    /** A wireless zone shows its signal; the bypass switch bypasses it on the hub and back. */
    @Test
    public void bypassesAZone() throws Exception {
        // Zone 2 is opened with a signal value of 170, and the signal icon must then be visible.
        DefendZoneSettingActivity activity = open(2, 170);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_signal).getVisibility());
        ImageView bypass = activity.findViewById(R.id.iv_bypass);
        bypass.performClick();
        // Each tap opens a waiting dialog; waiting for it to close means the hub call has ended
        // before the bypass state is read.
        CloudStub.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(bypassed(2));
        bypass.performClick();
        CloudStub.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(bypassed(2));
    }

    /**
     * True only when some zone has that id and its bypassed flag is Boolean.TRUE, so a null flag
     * counts as not bypassed; a failed read fails the test as an AssertionError.
     */
    private static boolean bypassed(int id) {
        try {
            ZoneStatusListResp zones = (ZoneStatusListResp) AxiomRequestApi.getZoneStatusList(HUB).remote();
            return zones.zoneList.stream().anyMatch(z -> z.status.id == id && Boolean.TRUE.equals(z.status.bypassed));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The zone type page's delay is saved with the type. */
    @Test
    public void savesTheEntryDelay() throws Exception {
        DefendZoneSettingActivity activity = open(1, -1);
        activity.findViewById(R.id.ly_defend_type_layout).performClick();
        // The zone-type page is started for a result; it is never run, and the test hands its
        // result back with receiveResult instead.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectZoneTypeActivity.class.getName(), pick.getComponent().getClassName());
        // The result carries type "Delay", delay 45 and select time 0, under the key forms the
        // page reads back.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("com.videogoEXTRA_ZONE_TYPE", "Delay").putExtra("com.videogo.EXTRA_DELAY_TIME", 45)
                .putExtra("com.videogoEXTRA_SELECT_TIME", 0));
        // Polls the hub's configuration of zone 1 until its delay time is 45; a failed read
        // becomes an AssertionError.
        CloudStub.idleUntil(() -> {
            try {
                return zone(1).Zone.delayTime == 45;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Also waits for the latest dialog to close, so the save has fully ended before the test
        // returns.
        CloudStub.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Without a chime its type row is hidden; deleting a wireless zone removes it from the hub, says so and closes the page. */
    @Test
    public void deletesAZone() throws Exception {
        DefendZoneSettingActivity activity = open(3, 90);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_chime_type).getVisibility());
        // Calling showDoorbellContent(false) directly hides the chime type row without any change
        // on the hub.
        activity.showDoorbellContent(false);
        assertEquals(View.GONE, activity.findViewById(R.id.ly_chime_type).getVisibility());
        activity.findViewById(R.id.delete_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Accepting the confirmation starts the delete; the page must then finish with the
        // "Deleted" toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Zone 3 must no longer appear in the hub's own status list.
        assertFalse(((ZoneStatusListResp) AxiomRequestApi.getZoneStatusList(HUB).remote()).zoneList.stream()
                .anyMatch(z -> z.status.id == 3));
    }
}
