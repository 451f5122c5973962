/*
 * Tests of the storage state page for E00000011 against the SettingsCloud stub. The page shows a
 * cloud storage row and a list of disks. Tapping a disk opens StorageActivity for its index, and
 * confirming a format there changes that disk's state at the cloud. The second test edits the stub
 * server's device record by reflection before the page opens, then checks what the cloud row shows
 * once the state has loaded.
 */
package com.hikvision.hikconnect.devicesetting.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class StorageStateActivityTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /** The cloud storage row shows its state; an unformatted disk opens its page, where formatting it makes it normal. */
    @Test
    public void cloudStateAndDiskFormat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageStateActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
        StorageStateActivity activity = Robolectric.buildActivity(StorageStateActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cloud_layout).getVisibility());
        TextView cloudState = activity.findViewById(R.id.cloud_state);
        // "Inactive" is the state the stub reports for this device unless its record is changed.
        CloudStub.idleUntil(() -> activity.getString(R.string.inactive).equals(cloudState.getText().toString()));

        RecyclerView disks = activity.findViewById(R.id.disk_rv);
        // A RecyclerView creates its child views only after measure and layout, so without these
        // calls getChildAt(0) is null. Any size that holds the first row will do.
        disks.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        disks.layout(0, 0, 480, 800);
        // The stub's first disk starts out unformatted.
        assertEquals(activity.getString(R.string.storage_unformatted), ((TextView) disks.getChildAt(0).findViewById(R.id.disk_state)).getText().toString());
        disks.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The tapped row's position of 0 travels as the index. The default of -1 means a missing
        // extra fails this check.
        assertEquals(0, detail.getIntExtra("com.videogo.EXTRA_INDEX", -1));

        StorageActivity disk = Robolectric.buildActivity(StorageActivity.class, detail).setup().get();
        disk.findViewById(R.id.format_btn).performClick();
        // The format request is sent only after the confirmation dialog is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(disk.getString(R.string.storage_format_success), ShadowToast.getTextOfLatestToast());
        SettingsCloud.reload("E00000011");
        // Disk 0's state is read from the reloaded device, where the format must have left it at
        // 0.
        assertEquals(0, DeviceManager.<DeviceInfoExt>getDevice("E00000011").local().getStatusInfo().getDiskState(0));
    }

    /** Cloud storage in use shows as on once its state comes, not as the "not opened" shown before it. */
    @Test
    public void cloudInUseShowsOn() throws Exception {
        // The stub server is reached by reflection. `current` is a static field read with null,
        // and find is an instance method called on it.
        Class<?> stub = Class.forName("cloudstub.CloudStubServer");
        Field current = stub.getDeclaredField("current");
        Method find = stub.getDeclaredMethod("find", String.class, String.class, String.class);
        current.setAccessible(true);
        find.setAccessible(true);
        ((JsonObject) find.invoke(current.get(null), "devices", "deviceSerial", "E00000011")).addProperty("cloudStatus", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageStateActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
        StorageStateActivity activity = Robolectric.buildActivity(StorageStateActivity.class, intent).setup().get();
        // The progress view going away marks the arrival of the cloud state. Reading the text any
        // earlier would see the value shown before it.
        CloudStub.idleUntil(() -> activity.findViewById(R.id.cloud_progress).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.hc_public_on), ((TextView) activity.findViewById(R.id.cloud_state)).getText().toString());
    }
}
