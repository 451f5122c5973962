/*
 * Drives the external device setting page for a wired siren, against the cloud session and the hub
 * serial that HubTest sets up before each test. The hub data manager's zone status list is filled
 * from the remote zone list first, and the page is then opened with a siren object passed in its
 * intent. The test waits for the subsystem text and the siren type row, picks a linkage in the
 * choice dialog, and polls the hub's remote siren list until the new linkage is stored.
 */
package com.hikvision.hikconnect.alarmhost;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.ExtDeviceSettingActivity;
import com.videogo.pre.http.bean.isapi.SirenResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusListResp;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;
import com.videogo.pre.CloudStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AdvanceConfigApi;
import unnamed.AxiomHubDataManager;
import unnamed.AxiomRequestApi;
import unnamed.R;

public class SirenSettingFragmentTest extends HubTest {

    /** The wired siren's page: its linked subsystems, one linkage choice each (not doubled by its two loads), and a new one saved. */
    @Test
    public void setsTheSirensLinkage() throws Exception {
        // the main page's zone list, which names the zone that sounds it
        AxiomHubDataManager.getInstance().getZoneStatusList().addAll(((ZoneStatusListResp) AxiomRequestApi.getZoneStatusList(HUB).remote()).zoneList);
        // Only these fields are filled; every other field of the siren keeps the value a new
        // AxiomExtDeviceInfo starts with.
        AxiomExtDeviceInfo siren = new AxiomExtDeviceInfo();
        siren.id = 2;
        siren.name = "Yard siren";
        siren.deviceType = ExtDeviceType.WiredSiren;
        siren.linkType = "wired";
        siren.status = OutputStatus.off;
        ExtDeviceSettingActivity page = Robolectric.buildActivity(ExtDeviceSettingActivity.class,
                new Intent().putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", siren)).setup().get();
        // idleUntil keeps running pending work until both hold, so the click below only happens
        // once the subsystems are shown and the type row is visible.
        CloudStub.idleUntil(() -> shows(page.findViewById(R.id.tv_subsys), "Subsystem 1,Subsystem 2")
                && page.findViewById(R.id.ly_siren_type).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.ly_siren_type).performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Exactly three entries shows that the choices were not added twice when the page loaded
        // its data twice.
        assertEquals(3, choices.getAdapter().getCount());
        // Position 2 is the third choice; the check below expects it to be saved as "manualCtrl".
        choices.performItemClick(choices, 2, 2);
        // The save is checked by reading the second entry of the siren list back from the hub, not
        // from the page; the switch row showing confirms the page also reacted to the new linkage.
        CloudStub.idleUntil(() -> "manualCtrl".equals(((SirenResp) AdvanceConfigApi.getSirenList(HUB).remote()).list.get(1).Siren.linkage)
                && page.findViewById(R.id.ly_switch).getVisibility() == View.VISIBLE);
    }
}
