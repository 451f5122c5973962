/*
 * Tests of the door password dialog. openDialog opens it through the door service, as the home
 * list's door button does, and returns the dialog Robolectric saw shown last. Passwords are typed
 * on the dialog's keypad with DoorStations.type. The tests then wait on the dialog's views and on
 * the door state held in the device's status info, where 0 is open and 1 is closed.
 */
package com.hikvision.hikconnect.entrance.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.entrance.DoorStations;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.arouter.EntranceGuardService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import unnamed.AcsStatusManager;

@RunWith(RobolectricTestRunner.class)
public class EntranceDoorOperateDialogTest {

    @Rule
    public final DoorStations doors = new DoorStations();

    /**
     * Each call builds a new Activity. The cast relies on openDoorGuard having shown an
     * EntranceDoorOperateDialog by the time it returns.
     */
    private EntranceDoorOperateDialog openDialog(String serial) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfoEx door = ((DeviceInfoExt) DeviceManager.getDevice(serial).local()).getDeviceInfoEx();
        ARouter.getInstance().navigation(EntranceGuardService.class).openDoorGuard(activity, door);
        return (EntranceDoorOperateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The home list's door button on a closed door asks for the door password and opens the door;
     * once the door's open time is over the dialog closes and the door is read again: closed.
     */
    @Test
    public void thePasswordOpensTheDoorWhichIsReadAgainAfterItsOpenTime() throws Exception {
        DeviceInfoEx office = ((DeviceInfoExt) DeviceManager.getDevice("K00000009").local()).getDeviceInfoEx();
        // The door state is read before the dialog opens, so the dialog knows the door is closed
        // and offers "Open door".
        AcsStatusManager.refreshDoorStatus(office);
        CloudStub.idleUntil(() -> Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000009")));
        EntranceDoorOperateDialog dialog = openDialog("K00000009");
        assertEquals("Open door", dialog.mDialogTitleTv.getText().toString());

        DoorStations.type(dialog.mKeyBoardView, "112233");
        CloudStub.idleUntil(() -> dialog.mDialogLoadingSuccessLayout.getVisibility() == View.VISIBLE);
        assertEquals("Door opened", dialog.mDialogOperateSuccessTv.getText().toString());
        assertEquals(0, office.getStatusInfo().getOptionals().getAcsDoorStatus());

        // One real second passes and the main looper is moved on 1001 ms. The test expects the
        // dialog's close and re-read of the door to fall due within that time.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        CloudStub.idleUntil(() -> office.getStatusInfo().getOptionals().getAcsDoorStatus() == 1);
        assertFalse(dialog.isShowing());
        // The whole list must equal the single closed-state event, so no other bridge call may
        // happen.
        assertEquals(Collections.singletonList("sendDoorStateEvent [K00000009, 1]"), doors.bridgeCalls);
    }

    /** A wrong password is typed again, on an ISAPI door as on one behind the transmit path, where the right one then opens it. */
    @Test
    public void aWrongPasswordIsTypedAgain() throws Exception {
        DeviceInfoEx office = ((DeviceInfoExt) DeviceManager.getDevice("K00000009").local()).getDeviceInfoEx();
        AcsStatusManager.refreshDoorStatus(office);
        CloudStub.idleUntil(() -> Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000009")));
        // An ISAPI door refuses "000000". The hint says so and the keypad layout stays visible so
        // the password can be typed again.
        EntranceDoorOperateDialog isapi = openDialog("K00000009");
        DoorStations.type(isapi.mKeyBoardView, "000000");
        CloudStub.idleUntil(() -> "Wrong password".equals(isapi.mDialogHintTv.getText().toString()));
        assertEquals(View.VISIBLE, isapi.mDialogEditLayout.getVisibility());
        // Dismissed so that the next openDialog's latest dialog is the gate's.
        isapi.dismiss();

        // No state is read beforehand for this door. A wrong password leaves the keypad up, and
        // the right one then reaches the success layout and sets the door open.
        EntranceDoorOperateDialog gate = openDialog("V00000011");
        DoorStations.type(gate.mKeyBoardView, "135790");
        CloudStub.idleUntil(() -> "Wrong password".equals(gate.mDialogHintTv.getText().toString()));
        assertEquals(View.VISIBLE, gate.mDialogEditLayout.getVisibility());
        DoorStations.type(gate.mKeyBoardView, "246810");
        CloudStub.idleUntil(() -> gate.mDialogLoadingSuccessLayout.getVisibility() == View.VISIBLE);
        assertEquals("Door opened", gate.mDialogOperateSuccessTv.getText().toString());
        assertEquals(0, ((DeviceInfoExt) DeviceManager.getDevice("V00000011").local()).getStatusInfo().getOptionals().getAcsDoorStatus());
    }
}
