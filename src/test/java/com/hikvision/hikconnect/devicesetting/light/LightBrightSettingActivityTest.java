/*
 * Checks the alarm light brightness page of D00000013. It waits for the page to show the
 * brightness the device reports, moves the seek bar and fires the release callback by hand. It
 * then polls the cloud until the device's stored brightness matches the new value.
 */
package com.hikvision.hikconnect.devicesetting.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LightBrightSettingActivityTest {

    /**
     * Gives each test the settings account with its devices loaded.
     */
    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /** The alarm light's brightness is read, and the one let go on is set at the cloud. */
    @Test
    public void brightnessIsReadAndSet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightBrightSettingActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "D00000013");
        LightBrightSettingActivity activity = Robolectric.buildActivity(LightBrightSettingActivity.class, intent).setup().get();
        TextView percent = activity.findViewById(R.id.tv_percent);
        // The brightness arrives asynchronously, and "60%" is what the device reports before any
        // change.
        CloudStub.idleUntil(() -> "60%".equals(percent.getText().toString()));
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        // setProgress alone sends nothing; the value is sent when the touch ends.
        bar.setProgress(80);
        // Robolectric performs no drag, so the listener's release callback is called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        CloudStub.idleUntil(() -> {
            // The lambda cannot throw a checked exception, so a failed reload becomes an
            // AssertionError.
            try {
                SettingsCloud.reload("D00000013");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The device is fetched again on each poll until its stored alarm light value reads
            // 80.
            return DeviceManager.<DeviceInfoExt>getDevice("D00000013").local().getStatusInfo().getOptionals().getAlarmLight() == 80;
        });
    }
}
