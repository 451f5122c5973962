/*
 * Test of the door page for V00000011. The page shows the door state from the local device copy.
 * It is shown a new state by changing that copy and posting UpdateEntranceStatusEvent. The test
 * then checks that the operate button's label and the dialog it opens follow the state.
 */
package com.hikvision.hikconnect.entrance.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.hikconnect.entrance.DoorStations;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.eventbus.UpdateEntranceStatusEvent;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class EntranceGuardMainActivityTest {

    @Rule
    public final DoorStations doors = new DoorStations();

    /** The door page shows the door's state, follows the door's new state, and its button asks to operate the door. */
    @Test
    public void showsTheDoorAndFollowsItsState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntranceGuardMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "V00000011");
        EntranceGuardMainActivity page = Robolectric.buildActivity(EntranceGuardMainActivity.class, intent).setup().get();
        TextView status = page.findViewById(R.id.door_status_tv);
        assertEquals("Door closed", status.getText().toString());

        DeviceInfoExt gate = (DeviceInfoExt) DeviceManager.getDevice("V00000011").local();
        // 0 is the open state. It is written straight into the local copy the page reads.
        gate.getStatusInfo().getOptionals().setAcsDoorStatus(0);
        // The text is asserted right after post, so the page must update while the event is being
        // delivered.
        EventBus.getDefault().post(new UpdateEntranceStatusEvent());
        assertEquals("Door open", status.getText().toString());

        Button button = page.findViewById(R.id.door_operate_btn);
        assertEquals("Close door", button.getText().toString());
        button.performClick();
        // With the door open, both the button and the dialog it opens offer to close it.
        assertEquals("Close door", ((EntranceDoorOperateDialog) ShadowDialog.getLatestDialog()).mDialogTitleTv.getText().toString());
    }
}
