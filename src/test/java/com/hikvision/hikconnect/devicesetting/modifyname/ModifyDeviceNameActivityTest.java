/*
 * Robolectric tests of the device-name page, each run against the stub cloud that the
 * SettingsCloud rule gives it. A shared helper builds the page from an intent, types a name into
 * its field and taps the first view in the title bar's right layout, which is the save action.
 * After a save, a test waits for the page to finish and then reads the device or channel back from
 * the cloud to check that the name stuck. A separate test types straight into the field to check
 * how a forbidden character is filtered.
 */
package com.hikvision.hikconnect.devicesetting.modifyname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.widget.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceNameActivityTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * Returns right after the click, so the cloud request for a name that passes the phone's check
     * may still be pending. Callers that expect a save wait on isFinishing before they read any
     * result.
     */
    private static ModifyDeviceNameActivity rename(Intent intent, String name) {
        ModifyDeviceNameActivity activity = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.name_text)).setText(name);
        ((TitleBar) activity.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        return activity;
    }

    /** The new name is set at the cloud and handed back; an empty one is refused on the phone. */
    @Test
    public void deviceIsRenamed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
        // A name of three spaces counts as empty and is refused before any request. The toast is
        // the only sign of this, so no wait is needed before checking it.
        ModifyDeviceNameActivity empty = rename(intent, "   ");
        assertEquals(empty.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());

        // The same intent builds a second, separate page, so this save does not depend on the page
        // that was refused.
        ModifyDeviceNameActivity activity = rename(intent, "Porch camera");
        CloudStub.idleUntil(activity::isFinishing);
        // The calling screen gets the new name back under EXTRA_NAME along with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Porch camera", shadowOf(activity).getResultIntent().getStringExtra("com.videogo.EXTRA_NAME"));
        // The name is checked as the cloud holds it after a reload, not only in the result the
        // page hands back.
        assertEquals("Porch camera", SettingsCloud.reload("E00000011").getName());
    }

    /** A forbidden character typed into a name is dropped, and only it. */
    @Test
    public void forbiddenCharacterAloneIsDropped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
        ModifyDeviceNameActivity activity = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.name_text);
        // setText goes through whatever filtering the field applies to input, the same as typing.
        // Removing only the "%" from "Porch%cam" gives "Porchcam", so the letters on either side
        // of it stay.
        name.setText("Porch%cam");
        assertEquals("Porchcam", name.getText().toString());
    }

    /** A channel is renamed by its cloud id. */
    @Test
    public void channelIsRenamed() throws Exception {
        // Channel number 2 of the recorder N00000015 picks the camera whose name is changed at the
        // cloud.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "N00000015").putExtra("com.videogo.EXTRA_CHANNEL_NO", 2);
        ModifyDeviceNameActivity activity = rename(intent, "Back room");
        CloudStub.idleUntil(activity::isFinishing);
        // The result is ignored. The reload is done so that the local camera read on the next line
        // reflects what the cloud now holds.
        SettingsCloud.reload("N00000015");
        assertEquals("Back room", DeviceManager.<CameraInfoExt>getCamera("N00000015", 2).local().getCameraInfo().getCameraName());
    }
}
