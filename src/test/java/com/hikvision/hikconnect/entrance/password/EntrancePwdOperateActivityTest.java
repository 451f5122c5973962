package com.hikvision.hikconnect.entrance.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hikvision.hikconnect.entrance.DoorStations;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AcsRequestFactory;
import unnamed.AcsStatusManager;

@RunWith(RobolectricTestRunner.class)
public class EntrancePwdOperateActivityTest {

    @Rule
    public final DoorStations doors = new DoorStations();

    /**
     * The current door password is checked (a wrong one is refused and typed again), then the new
     * one is typed twice (a second entry that differs is typed again) and the door keeps it.
     */
    @Test
    public void checksTheDoorPasswordThenSetsANewOne() throws Exception {
        DeviceInfoExt office = (DeviceInfoExt) DeviceManager.getDevice("K00000009").local();
        AcsStatusManager.refreshDoorStatus(office.getDeviceInfoEx());
        CloudStub.idleUntil(() -> office.getStatusInfo().getOptionals().getAcsPasswd() == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntrancePwdOperateActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "K00000009");
        EntrancePwdOperateActivity activity = Robolectric.buildActivity(EntrancePwdOperateActivity.class, intent).setup().get();
        assertEquals("Enter the current door password", activity.mMainHintTv.getText().toString());

        DoorStations.type(activity.mKeyboardView, "000000");
        CloudStub.idleUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        DoorStations.type(activity.mKeyboardView, "112233");
        CloudStub.idleUntil(() -> "Enter a new door password".equals(activity.mMainHintTv.getText().toString()));
        DoorStations.type(activity.mKeyboardView, "445566");
        assertEquals("Enter the new door password again", activity.mMainHintTv.getText().toString());
        DoorStations.type(activity.mKeyboardView, "445567");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        DoorStations.type(activity.mKeyboardView, "445566");
        CloudStub.idleUntil(activity::isFinishing);

        assertEquals("Door password saved", ShadowToast.getTextOfLatestToast());
        assertEquals("SET_PASSWORD_BROAD_ACTION", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(1, AcsRequestFactory.validatePassword("K00000009", "445566").remote().statusCode);
        assertTrue(AcsRequestFactory.validatePassword("K00000009", "112233").remote().statusCode != 1);
    }
}
