package com.hikvision.hikconnect.add.search.illegalcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.hikvision.hikconnect.add.AddFlow;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.add.SearchDeviceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.DeviceAddDataSource;
import unnamed.ParcelableUtils;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceRepairActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @org.junit.After
    public void tearDown() {
        AddFlow.forgetAddedDevices();
    }

    private static DeviceRepairActivity waitRepair(String serial) throws InterruptedException {
        DeviceRepairActivity activity = AddFlow.open(DeviceRepairActivity.class, new Intent().putExtra("key_serial_no", serial));
        for (int i = 0; i < 125 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(i < 40 ? 150 : 0);
        }
        return activity;
    }

    /** The cloud repairs the serial while the screen waits: the device found goes back to the search. */
    @Test
    public void repairedDeviceGoesBack() throws Exception {
        DeviceRepairActivity activity = waitRepair("C00000010");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SearchDeviceInfo found = (SearchDeviceInfo) ParcelableUtils.unwrap(
                (Parcelable) shadowOf(activity).getResultIntent().getParcelableExtra("data"));
        assertEquals("C00000010", found.getSubSerial());
    }

    /** Repaired into the account already, the completion page opens. */
    @Test
    public void repairedDeviceOfTheAccountCompletes() throws Exception {
        new DeviceAddDataSource(new BaseRepository()).addDevice("C00000010", "STUVWX", null);
        DeviceRepairActivity activity = waitRepair("C00000010");
        assertEquals(DeviceRepairCompleteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Not repaired before the countdown ends: the wait fails. */
    @Test
    public void unrepairedSerialFails() throws Exception {
        DeviceRepairActivity activity = waitRepair("X99999999");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.add_device_request_failed), ShadowToast.getTextOfLatestToast());
    }
}
