/*
 * Drives the serial-number search screen under Robolectric inside a CloudStub session, covering a
 * successful add, the error statuses, a wrong verification code, and the hand-offs for offline and
 * unregistered devices. Each test opens the screen through search, which passes the serial and
 * code as the "SerialNo" and "verify_code" extras and waits for the screen's dialog to close. The
 * test then reads the add_status text, a toast, a dialog or the next started activity. tearDown
 * clears the devices added through AddFlow, since foundDeviceIsAddedAndListedAtHome and addRules
 * both use C00000008 and the second must not find it already added.
 */
package com.hikvision.hikconnect.add.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairActivity;
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class SeriesNumSearchActivityTest {

    /**
     * JUnit applies the CloudStub session around every test method of this class as a rule.
     */
    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @org.junit.After
    public void tearDown() {
        AddFlow.forgetAddedDevices();
    }

    /**
     * Returns only once the activity no longer reports a dialog showing, so callers read the
     * outcome of the lookup rather than its in-progress state.
     */
    private static SeriesNumSearchActivity search(String serial, String code) throws InterruptedException {
        SeriesNumSearchActivity activity = AddFlow.open(SeriesNumSearchActivity.class,
                new Intent().putExtra("SerialNo", serial).putExtra("verify_code", code));
        CloudStub.idleUntil(() -> !activity.isDialogShowing());
        return activity;
    }

    private static String status(SeriesNumSearchActivity activity) {
        // The screen writes its outcome text into the add_status label; this reads it as a plain
        // string for equality checks.
        return ((TextView) activity.findViewById(R.id.add_status)).getText().toString();
    }

    /**
     * Scans the current device list linearly, comparing serials with equals; an empty list gives
     * false.
     */
    private static boolean listed(String serial) {
        for (DeviceInfoExt device : CameraListUtils.getDeviceList()) {
            if (device.getDeviceSerial().equals(serial)) {
                return true;
            }
        }
        return false;
    }

    /** A device found by its serial is added with its code, and the home list then lists it. */
    @Test
    public void foundDeviceIsAddedAndListedAtHome() throws Exception {
        // The home tab is built and its device list waited on first, so the absence check below is
        // made against a loaded list and the later listing is a real change.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        CloudStub.idleUntil(() -> !CameraListUtils.getDeviceList().isEmpty());
        assertFalse(listed("C00000008"));

        SeriesNumSearchActivity activity = search("C00000008", "GHIJKL");
        assertEquals("DS-2CD2043G0-I (C00000008) can be added.", status(activity));
        // On a found device add_other acts as the add button; the screen finishing, then the
        // serial showing up in the list, mark the add as done.
        activity.findViewById(R.id.add_other).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        CloudStub.idleUntil(() -> listed("C00000008"));
    }

    /** A serial typed wrong, a device of another account, one that does not exist, one already in the account. */
    @Test
    public void searchErrorsAreShown() throws Exception {
        // A serial too short to be valid is refused with the illegal-serial toast rather than a
        // status line.
        SeriesNumSearchActivity activity = search("C0001", "");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.serial_number_is_illegal)));

        assertEquals(activity.getString(R.string.add_device_added_by_other), status(search("C00000007", "ABCDEF")));
        assertEquals(activity.getString(R.string.add_device_not_exist), status(search("X99999999", "ABCDEF")));
        // The expected status is the general add_error text followed by a space and the code in
        // parentheses.
        assertEquals(activity.getString(R.string.add_error) + " (105000)", status(search("C00000001", "ABCDEF")));
    }

    /** A wrong code is asked for again. */
    @Test
    public void addRules() throws Exception {
        SeriesNumSearchActivity wrong = search("C00000008", "WRONG1");
        wrong.findViewById(R.id.add_other).performClick();
        // ProgressDialog is itself an AlertDialog subclass, so it is excluded; the wait ends only
        // when the error dialog has taken its place as the latest dialog.
        CloudStub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(wrong.getString(R.string.add_verify_code_error), shadowOf(dialog).getMessage().toString());
        // Confirming the error must empty the code field add_input2 and leave the screen open, so
        // the code can be typed again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the field is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("", ((EditText) wrong.findViewById(R.id.add_input2)).getText().toString());
        assertFalse(wrong.isFinishing());
    }

    /** An offline device leads to its network setup, a serial not registered yet to its repair. */
    @Test
    public void offlineAndUnregisteredDevicesLeadOn() throws Exception {
        SeriesNumSearchActivity offline = search("C00000009", "MNOPQR");
        // For an offline device add_other is shown and leads to the Wi-Fi setup screen, which must
        // receive the same serial under "SerialNo".
        assertEquals(View.VISIBLE, offline.findViewById(R.id.add_other).getVisibility());
        offline.findViewById(R.id.add_other).performClick();
        Intent setup = shadowOf(offline).getNextStartedActivity();
        assertEquals(AutoWifiNetConfigActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("C00000009", setup.getStringExtra("SerialNo"));

        SeriesNumSearchActivity unregistered = search("C00000010", "STUVWX");
        // The repair screen is started for a result, so it is taken with
        // getNextStartedActivityForResult, and its serial travels under "key_serial_no".
        Intent repair = shadowOf(unregistered).getNextStartedActivityForResult().intent;
        assertEquals(DeviceRepairActivity.class.getName(), repair.getComponent().getClassName());
        assertTrue(repair.getStringExtra("key_serial_no").equals("C00000010"));
    }
}
