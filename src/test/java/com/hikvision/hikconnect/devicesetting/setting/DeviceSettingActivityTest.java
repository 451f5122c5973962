/*
 * Robolectric tests of the device settings screen against the SettingsCloud stub.
 * SettingsCloud.openSettings opens the screen for a serial, rows lists the SettingType rows it
 * shows, and row finds one row's view. Each test picks a row, acts on it, and waits for the cloud
 * round trip. Results are checked on the screen, in a toast, in the next started intent, or by
 * reloading the device from the cloud and reading DeviceManager's local copy. The serials pick
 * stub devices with different features, such as the doorbell D00000013, the door station K00000014
 * and the base station W00000012.
 */
package com.hikvision.hikconnect.devicesetting.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmTimeSettingActivity;
import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType;
import com.hikvision.hikconnect.devicesetting.videomode.VideoModeActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.oblatix.devicemgr.model.filter.DeviceSwitchType;
import com.videogo.arouter.DeviceSettingService;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.TimeZoneData;
import com.videogo.widget.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import unnamed.R;
import unnamed.TimeZoneManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /** The home list's settings action goes through the service, which opens the settings screen of the device. */
    @Test
    public void theServiceOpensTheSettingsScreen() throws Exception {
        // ARouter keeps the application it was first set going with; the one of this test stands in for it.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is a static field, which is why null is passed as the target object.
        context.set(null, RuntimeEnvironment.getApplication());
        // The intent is read from the application's shadow because the service is reached through
        // ARouter with no activity to start from. The call made through the service is expected to
        // start the settings screen.
        ARouter.getInstance().navigation(DeviceSettingService.class).removeDevice("E00000011");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen takes the serial under "key_device_id", not under the
        // com.videogo.EXTRA_DEVICE_ID key that the other pages here read.
        assertEquals("E00000011", next.getStringExtra("key_device_id"));
    }

    /** Each device gets the rows it supports, in the registry's order; the others are left out. */
    @Test
    public void rowsFollowWhatTheDeviceSupports() throws Exception {
        // The list must match exactly, so both the set of rows and their order for E00000011 are
        // fixed. Adding a supported row or reordering rows breaks this check.
        assertEquals(Arrays.asList(SettingType.TYPE_DEVICE_INFO, SettingType.TYPE_DEVICE_TIME, SettingType.TYPE_ALARM_REMIND,
                SettingType.TYPE_WIFI_STORAGE_VERSION, SettingType.TYPE_VIDEO_ENTRY, SettingType.TYPE_ALARM_DURATION,
                SettingType.TYPE_DEVICE_SLEEP, SettingType.TYPE_DELETE_DEVICE), SettingsCloud.rows(SettingsCloud.openSettings("E00000011")));

        DeviceSettingActivity doorbell = SettingsCloud.openSettings("D00000013");
        List<SettingType> rows = SettingsCloud.rows(doorbell);
        // For the doorbell, only the presence or absence of rows is checked, not their order.
        assertTrue(rows.containsAll(Arrays.asList(SettingType.TYPE_CHIME_TYPE, SettingType.TYPE_INDICATOR_LIGHT,
                SettingType.TYPE_LIGHT, SettingType.TYPE_SPEAK_MICRO_VOLUME, SettingType.TYPE_VOICE_PROMPT)));
        assertFalse(rows.contains(SettingType.TYPE_DEVICE_TIME));
        assertFalse(rows.contains(SettingType.TYPE_VIDEO_ENTRY));
        TextView chime = SettingsCloud.row(doorbell, SettingType.TYPE_CHIME_TYPE).findViewById(R.id.chime_type_value);
        // The chime value is filled in only after the cloud answers, so the test waits for any
        // text before comparing it.
        CloudStub.idleUntil(() -> chime.getText().length() > 0);
        assertEquals(doorbell.getString(R.string.chime_electronic), chime.getText().toString());
    }

    /** The sleep switch sets the device's switch on the cloud, which keeps it. */
    @Test
    public void sleepSwitchIsKept() throws Exception {
        DeviceSettingActivity activity = SettingsCloud.openSettings("E00000011");
        // One click must leave the switch on, so the stub device starts with sleep off.
        SettingsCloud.row(activity, SettingType.TYPE_DEVICE_SLEEP).findViewById(R.id.device_sleep_button).performClick();
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast());
        // After the reload, the local copy holds what the cloud stored, which is what the switch
        // check reads.
        SettingsCloud.reload("E00000011");
        DeviceInfoExt device = DeviceManager.<DeviceInfoExt>getDevice("E00000011").local();
        assertEquals(Boolean.TRUE, device.getSwitchStatus(DeviceSwitchType.SLEEP));
    }

    /** A time zone chosen (GMT-05:00, which has summer time) comes back to the screen, which sets it with the device's summer time (off) and format. */
    @Test
    public void timeZoneIsKept() throws Exception {
        DeviceSettingActivity activity = SettingsCloud.openSettings("E00000011");
        TimeZoneData zone = TimeZoneManager.getInstance().findTimeZone(8);
        // Calling onActivityResult directly with request code 1001 hands the chosen zone to the
        // screen without opening the picker page.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("timeZone", zone));
        TextView shown = SettingsCloud.row(activity, SettingType.TYPE_DEVICE_TIME).findViewById(R.id.timeZone);
        // The row shows the zone's tzValue once the screen has taken the result, and the test
        // waits on that before reading the cloud.
        CloudStub.idleUntil(() -> zone.tzValue.equals(shown.getText().toString()));
        SettingsCloud.reload("E00000011");
        DeviceInfoExt device = DeviceManager.<DeviceInfoExt>getDevice("E00000011").local();
        // The zone is stored by its code of 8, the same code passed to findTimeZone.
        assertEquals(8, device.getStatusInfo().getOptionals().getTzCode());
        assertEquals(0, device.getStatusInfo().getOptionals().getDaylightSavingTime());
    }

    /** A device that tells no time zone (code 0) shows its time row without one, and without summer time. */
    @Test
    public void timeRowWithoutAZone() throws Exception {
        DeviceStatusInfo status = DeviceManager.<DeviceInfoExt>getDevice("E00000011").local().getStatusInfo();
        // Code 0 is saved to the local device before the screen opens, so the screen builds its
        // time row from that code.
        status.getOptionals().setTzCode(0);
        status.save();
        DeviceSettingActivity activity = SettingsCloud.openSettings("E00000011");
        View row = SettingsCloud.row(activity, SettingType.TYPE_DEVICE_TIME);
        // Only the summer time block's visibility is checked here.
        assertEquals(View.GONE, row.findViewById(R.id.daylightSavingLly).getVisibility());
    }

    /** The alarm sound length row opens its page, which sets the length on the device and tells the screen. */
    @Test
    public void alarmSoundLengthIsSetOnTheDevice() throws Exception {
        DeviceSettingActivity activity = SettingsCloud.openSettings("E00000011");
        SettingsCloud.row(activity, SettingType.TYPE_ALARM_DURATION).performClick();
        // The test puts the origin value of 45 into the started intent before building the page.
        // Saving without a change therefore sends 45.
        Intent next = shadowOf(activity).getNextStartedActivity().putExtra("key_origin_value", 45);
        AlarmTimeSettingActivity page = Robolectric.buildActivity(AlarmTimeSettingActivity.class, next).setup().get();
        ((TitleBar) page.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        CloudStub.idleUntil(page::isFinishing);
        // The screen's own device object already holds 45 before any reload, which shows that the
        // page told the screen as well as the cloud.
        assertEquals(45, activity.getDeviceInfo().getStatusInfo().getOptionals().getWarnToneDelayTime());
        SettingsCloud.reload("E00000011");
        // A fresh screen opened after the reload shows the stored 45 with a seconds suffix.
        TextView shown = SettingsCloud.row(SettingsCloud.openSettings("E00000011"), SettingType.TYPE_ALARM_DURATION).findViewById(R.id.alarming_continue_time_tv);
        assertEquals("45s", shown.getText().toString());
    }

    /** The door open time is read from the door station, and a new one is kept with the message of a change. */
    @Test
    public void doorOpenTimeIsSet() throws Exception {
        DeviceSettingActivity activity = SettingsCloud.openSettings("K00000014");
        TextView info = SettingsCloud.row(activity, SettingType.TYPE_DOOR_OPEN).findViewById(R.id.open_door_info);
        // The door station reports 8 seconds before any change is made.
        CloudStub.idleUntil(() -> "8s".equals(info.getText().toString()));
        SettingsCloud.row(activity, SettingType.TYPE_DOOR_OPEN).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.duration_picker)).setValue(12);
        dialog.findViewById(R.id.confirm).performClick();
        CloudStub.idleUntil(() -> "12s".equals(info.getText().toString()));
        assertEquals(activity.getString(R.string.detail_modify_success), ShadowToast.getTextOfLatestToast());
        // The stub's door parameter XML must hold the new duration of 12.
        assertTrue(SettingsCloud.isapi("K00000014", "/ISAPI/AccessControl/Door/param/1").contains("<openDuration>12</openDuration>"));
    }

    /** A base station's video standard is read; its row opens the video standard page. */
    @Test
    public void videoModeRowOpensItsPage() throws Exception {
        DeviceSettingActivity activity = SettingsCloud.openSettings("W00000012");
        TextView mode = SettingsCloud.row(activity, SettingType.TYPE_VIDEO_MODEL).findViewById(R.id.video_mode_tv);
        // The row text of PAL comes from the cloud, so the test waits for it before clicking.
        CloudStub.idleUntil(() -> "PAL".equals(mode.getText().toString()));
        SettingsCloud.row(activity, SettingType.TYPE_VIDEO_MODEL).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoModeActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries 1 for PAL. The default of 0 in getIntExtra means a missing extra
        // fails this check.
        assertEquals(1, next.getIntExtra("com.videogo.VIDEO_MODE", 0));
    }

    /** Deleting asks first; once the cloud removed the device the screen closes. */
    @Test
    public void deleteRemovesTheDevice() throws Exception {
        DeviceSettingActivity activity = SettingsCloud.openSettings("N00000015");
        SettingsCloud.row(activity, SettingType.TYPE_DELETE_DEVICE).findViewById(R.id.delete_device).performClick();
        // Nothing is removed until the positive button of the confirmation dialog is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        // The cloud's device list, not the local cache, is scanned, and every entry must have a
        // different serial.
        for (com.oblatix.devicemgr.model.DeviceInfo device : com.oblatix.devicemgr.data.datasource.DeviceRepository.getDeviceInfo().remote()) {
            assertFalse("N00000015".equals(device.getDeviceSerial()));
        }
    }
}
