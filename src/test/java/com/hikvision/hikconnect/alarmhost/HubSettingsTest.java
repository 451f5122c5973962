/*
 * Tests the Axiom hub's settings pages, one job per test: channels, alarm phones, subsystems,
 * system options, language, summer time, cards and wireless devices. Each opens a page with open,
 * or as a fragment inside AxiomSettingPageActivity through page, acts through its views, and waits
 * for the page or the hub to settle. Pages started by another page are built from the intent that
 * page started, so they get the extras the app set. Results are then read back from the hub
 * through AxiomRequestApi or AdvanceConfigApi, from the device cache, or from the list shown.
 */
package com.hikvision.hikconnect.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomDeviceSettingActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomSettingPageActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.SelectCardTypeActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.ChannelListActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.IpcChannelSettingActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.AddPhoneActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.MessagePhoneListActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.MessagePhoneSettingActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem.LinkedAreaActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem.SubsystemEnableFragment;
import com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem.SubsystemSettingActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.systemoption.OptionManagementFragment;
import com.hikvision.hikconnect.alarmhost.axiom.view.AddCardKeyfobActivity;
import com.hikvision.hikconnect.alarmhost.axiom.view.AddWirelessDeviceActivity;
import com.hikvision.hikconnect.alarmhost.axiom.view.CardManagementActivity;
import com.hikvision.hikconnect.alarmhost.axiom.view.LanguageListActivity;
import com.hikvision.hikconnect.alarmhost.axiom.view.LanguageSwitchProgressActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.bean.isapi.CardListResp;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.HostConfigCapResp;
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedListResp;
import com.videogo.pre.http.bean.isapi.SubsysConfigListResp;
import com.videogo.pre.http.bean.isapi.SystemManageInfo;
import com.videogo.pre.http.bean.isapi.ZoneStatusListResp;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AdvanceConfigApi;
import unnamed.AxiomCapabilityManager;
import unnamed.AxiomHubDataManager;
import unnamed.AxiomRequestApi;
import unnamed.R;

/** The hub's settings pages, each doing its job on the hub stand-in. */
public class HubSettingsTest extends HubTest {

    /**
     * Builds the activity through the full setup lifecycle and returns it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Names the fragment by class name for AxiomSettingPageActivity to show, with the settings
     * string as its title.
     */
    private static Intent page(Class<?> fragment) {
        return new Intent().putExtra(AxiomSettingPageActivity.EXTRA_PAGE, fragment.getName())
                .putExtra(AxiomSettingPageActivity.EXTRA_TITLE, R.string.setting);
    }

    /**
     * Slots are counted from 1, so slot 3 reads index 2 of the hub's phone list.
     */
    private static String phone(int slot) throws Exception {
        MessageSendPhoneAdvancedListResp phones = (MessageSendPhoneAdvancedListResp) AxiomRequestApi.getMessageSendPhoneAdvancedList(HUB).remote();
        return phones.phoneList.get(slot - 1).phoneAdvanced.numbers;
    }

    /** The channel list shows each channel; a new one gets the lowest id no channel has (3, beside 1, 2 and 4). */
    @Test
    public void addsACameraChannel() throws Exception {
        // Devices are loaded first, before the channel list is opened.
        CloudStub.loadDevices();
        ChannelListActivity list = open(ChannelListActivity.class, new Intent());
        // The list counts as loaded once both existing channel names are shown.
        CloudStub.idleUntil(() -> shows(list.findViewById(R.id.rv_channel), "Porch camera") && shows(list.findViewById(R.id.rv_channel), "Yard camera"));
        list.findViewById(R.id.ly_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // getIntExtra falls back to 0, so a missing key_id fails here as well as a wrong one.
        assertEquals(3, add.getIntExtra("key_id", 0));
        IpcChannelSettingActivity setting = open(IpcChannelSettingActivity.class, add);
        ((EditText) setting.findViewById(R.id.et_name)).setText("Side camera");
        tap(setting, "Save");
        CloudStub.idleUntil(setting::isFinishing);
        // After saving, the list must hold four channels: the existing 1, 2 and 4 plus the new 3.
        CloudStub.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_channel)).getAdapter().getItemCount() == 4);
    }

    /** A phone is added into a free slot and its settings open; with no slot free, the slot count is the limit told. */
    @Test
    public void addsAlarmPhones() throws Exception {
        // The hub's HostConfigCap is stored in AxiomCapabilityManager before the phone list opens.
        AxiomCapabilityManager.getInstance().setConfigCap(HUB, ((HostConfigCapResp) AxiomRequestApi.getHostConfigCap(HUB).remote()).HostConfigCap);
        MessagePhoneListActivity list = open(MessagePhoneListActivity.class, new Intent());
        // 5550100 is already in a slot when the list first loads.
        CloudStub.idleUntil(() -> shows(list.findViewById(R.id.rv_channel), "5550100"));
        for (String number : Arrays.asList("5550111", "5550122")) {
            // Each finished add must go on to the new phone's settings page.
            AddPhoneActivity add = addPhone(list, number);
            assertEquals(MessagePhoneSettingActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        }
        // The number added last must sit in slot 3, the final one.
        assertEquals("5550122", phone(3));
        list.findViewById(R.id.ly_add).performClick();
        // With all three slots taken, tapping add shows the limit toast.
        assertEquals("At most 3 phones can be added", ShadowToast.getTextOfLatestToast());
    }

    /** An add left unfinished gives its slot back once, however often the list shows again: two numbers fill the hub. */
    @Test
    public void cancelledAddFreesItsSlotOnce() throws Exception {
        AxiomCapabilityManager.getInstance().setConfigCap(HUB, ((HostConfigCapResp) AxiomRequestApi.getHostConfigCap(HUB).remote()).HostConfigCap);
        // The controller is kept so the page's lifecycle can be driven again below.
        ActivityController<MessagePhoneListActivity> page = Robolectric.buildActivity(MessagePhoneListActivity.class, new Intent()).setup();
        MessagePhoneListActivity list = page.get();
        CloudStub.idleUntil(() -> shows(list.findViewById(R.id.rv_channel), "5550100"));
        list.findViewById(R.id.ly_add).performClick();
        // The add page's intent is taken but never opened, leaving that add unfinished.
        shadowOf(list).getNextStartedActivity();
        // Two full stop-and-restart cycles show the list twice more. The held slot must come back
        // exactly once: if never, only one number fits before the limit; if twice, room remains
        // after two adds and the final tap shows no limit toast.
        page.pause().stop().restart().start().resume();
        page.pause().stop().restart().start().resume();
        for (String number : Arrays.asList("5550111", "5550122")) {
            addPhone(list, number);
        }
        list.findViewById(R.id.ly_add).performClick();
        assertEquals("At most 3 phones can be added", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list's add, types the number on the add page and adds it; the page, once it has closed. */
    private static AddPhoneActivity addPhone(MessagePhoneListActivity list, String number) throws Exception {
        // Opens the add page from the intent the list started, types the number, taps add and
        // waits for the page to finish.
        list.findViewById(R.id.ly_add).performClick();
        AddPhoneActivity add = open(AddPhoneActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.phoneEdt)).setText(number);
        add.findViewById(R.id.addPhoneBtn).performClick();
        CloudStub.idleUntil(add::isFinishing);
        return add;
    }

    /** A subsystem is disabled, and its linked zones changed, on the hub; back on the list it shows disabled. */
    @Test
    public void setsASubsystem() throws Exception {
        // The subsystem list runs as SubsystemEnableFragment inside the setting page host, with
        // its controller kept for the restart later on.
        ActivityController<AxiomSettingPageActivity> page = Robolectric.buildActivity(AxiomSettingPageActivity.class, page(SubsystemEnableFragment.class)).setup();
        AxiomSettingPageActivity list = page.get();
        CloudStub.idleUntil(() -> shows(list.findViewById(R.id.fl_content), "Garage"));
        tap(list, "Garage");
        Intent next = shadowOf(list).getNextStartedActivity();
        SubsystemSettingActivity setting = open(SubsystemSettingActivity.class, next);
        // With the Garage setting page open, AxiomHubDataManager must report subsystem 2 as the
        // current one.
        assertEquals(2, AxiomHubDataManager.getInstance().getCurrentSubsystemId());
        setting.findViewById(R.id.tv_linked_area).performClick();
        Intent linked = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(LinkedAreaActivity.class.getName(), linked.getComponent().getClassName());
        // The linked-zone page is not run; zones 3 and 4 are handed back as its result, and the
        // label must then count 2.
        shadowOf(setting).receiveResult(linked, Activity.RESULT_OK, new Intent().putExtra("result_sub_linked_area", new int[]{3, 4}));
        CloudStub.idleUntil(() -> shows(setting.findViewById(R.id.tv_linked_area), "Linked zones: 2"));
        setting.findViewById(R.id.iv_enable).performClick();
        // Index 1 of the hub's subsystem list must be disabled and linked to zones 3 and 4; the
        // zones are compared as a list of Integer.
        CloudStub.idleUntil(() -> {
            SubsysConfigListResp subsystems = (SubsysConfigListResp) AxiomRequestApi.getSubsysList(HUB).remote();
            return !subsystems.subsysList.get(1).SubSys.enabled
                    && subsystems.subsysList.get(1).SubSys.linkageZones.equals(new ArrayList<>(Arrays.asList(3, 4)));
        });
        // The list page is cycled through stop and restart so it shows again before the Garage row
        // is checked.
        page.pause().stop().restart().start().resume();
        CloudStub.idleUntil(() -> {
            // "Disabled" is looked for within the parent of the Garage label, that subsystem's own
            // row.
            View garage = find(list.findViewById(R.id.fl_content), "Garage");
            return garage != null && shows((View) garage.getParent(), "Disabled");
        });
    }

    /** A system option switched on the page is switched on the hub. */
    @Test
    public void switchesASystemOption() throws Exception {
        AxiomSettingPageActivity page = open(AxiomSettingPageActivity.class, page(OptionManagementFragment.class));
        CloudStub.idleUntil(() -> shows(page.findViewById(R.id.fl_content), "Disable hub keys"));
        page.findViewById(R.id.disableFunctionKeysIv).performClick();
        // The switch counts as applied once the hub's own system settings report disableHostKey as
        // true.
        CloudStub.idleUntil(() -> ((SystemManageInfo) AdvanceConfigApi.getSystemManage(HUB).remote()).manage.disableHostKey);
    }

    /** Another language switches the hub to it; the list then checks it. */
    @Test
    public void switchesTheLanguage() throws Exception {
        LanguageListActivity list = open(LanguageListActivity.class, new Intent());
        CloudStub.idleUntil(() -> shows(list.findViewById(R.id.rv_list), "français"));
        tap(list, "français");
        // The progress page starts some time after the tap, so the test waits with peek, which
        // leaves the intent in place for getNextStartedActivity.
        CloudStub.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        LanguageSwitchProgressActivity progress = open(LanguageSwitchProgressActivity.class, shadowOf(list).getNextStartedActivity());
        CloudStub.idleUntil(progress::isFinishing);
        // The hub's own device info must report the language value "french".
        assertEquals("french", ((DeviceInfo) AxiomRequestApi.getDeviceInfo(HUB).remote()).languageType.value);
    }

    /** Summer time switched on the hub's page is set through the cloud and kept with the hub. */
    @Test
    public void setsSummerTime() throws Exception {
        CloudStub.loadDevices();
        AxiomDeviceSettingActivity page = open(AxiomDeviceSettingActivity.class, new Intent());
        // The page counts as loaded once the battery text reads 80%.
        CloudStub.idleUntil(() -> shows(page.findViewById(R.id.tv_battery), "Battery: 80%"));
        page.findViewById(R.id.iv_daylight).performClick();
        // The setting is read from the cached hub device, whose daylight saving option must become
        // 1.
        CloudStub.idleUntil(() -> DeviceManager.<DeviceInfoExt>getDevice(HUB).local().getStatusInfo().getOptionals().getDaylightSavingTime() == 1);
        page.findViewById(R.id.tv_device_time).performClick();
        // The time row's target is matched by its class name string.
        assertEquals("com.hikvision.hikconnect.alarmhost.axiom.setting.time.DeviceTimeActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A card is added by its type: the type page, then the card's number; the list then shows it. */
    @Test
    public void addsACardByType() throws Exception {
        CardManagementActivity list = open(CardManagementActivity.class, new Intent());
        CloudStub.idleUntil(() -> shows(list.findViewById(R.id.lv_card), "Owner card"));
        list.findViewById(R.id.rly_add_card).performClick();
        // The type page is started some time after the tap, hence the peek wait before it is
        // taken.
        CloudStub.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        SelectCardTypeActivity type = open(SelectCardTypeActivity.class, shadowOf(list).getNextStartedActivity());
        // The patrol row picks the card type; the hub must then hold a patrolCard at index 1 of
        // its card list.
        type.findViewById(R.id.ly_patrol).performClick();
        AddCardKeyfobActivity add = open(AddCardKeyfobActivity.class, shadowOf(type).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_number)).setText("2002");
        ((EditText) add.findViewById(R.id.et_name)).setText("Guard card");
        add.findViewById(R.id.btn_add).performClick();
        CloudStub.idleUntil(add::isFinishing);
        CardListResp cards = (CardListResp) AdvanceConfigApi.getCardList(HUB).remote();
        assertEquals("patrolCard", cards.list.get(1).Card.cardType);
        CloudStub.idleUntil(() -> shows(list.findViewById(R.id.lv_card), "Guard card"));
    }

    /** A scanned wireless detector is enrolled: it becomes a zone of the hub. */
    @Test
    public void addsAWirelessDevice() throws Exception {
        // The detector's serial comes as the device serial extra, as after a scan; the name typed
        // becomes the zone's name.
        AddWirelessDeviceActivity add = open(AddWirelessDeviceActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_SERIAL", "Q10000009"));
        ((EditText) add.findViewById(R.id.et_name)).setText("Bedroom");
        add.findViewById(R.id.btn_add).performClick();
        CloudStub.idleUntil(add::isFinishing);
        ZoneStatusListResp zones = (ZoneStatusListResp) AxiomRequestApi.getZoneStatusList(HUB).remote();
        // Enrolment succeeded once some zone on the hub carries the name "Bedroom".
        assertTrue(zones.zoneList.stream().anyMatch(zone -> "Bedroom".equals(zone.status.name)));
    }
}
