/*
 * Checks the channel pages of a recorder and the settings page of a base-station camera against
 * the SettingsCloud account. Each test builds its activity from an intent carrying the device
 * serial. List pages are measured and laid out by hand so their rows exist as child views. Results
 * the cloud stored are read back through camera, which fetches the device again before reading the
 * local copy.
 */
package com.hikvision.hikconnect.devicesetting.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    /**
     * A rule that starts the cloud server, signs in the settings account and loads its devices
     * before each test, then clears them after.
     */
    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * The serial travels under the EXTRA_DEVICE_ID key, which all three pages read.
     */
    private static Intent intent(Class<?> page, String serial) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
    }

    /**
     * Robolectric does no layout on its own, so without this measure and layout to 480 by 2000
     * pixels, getChildAt would return null. 2000 pixels is tall enough to hold every channel row.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * The local copy only changes after the device is fetched again, so the reload must come
     * before the local read.
     */
    private static CameraInfoExt camera(String serial, int channelNo) throws Exception {
        SettingsCloud.reload(serial);
        return DeviceManager.<CameraInfoExt>getCamera(serial, channelNo).local();
    }

    /** The recorder's channels are listed; one is hidden at the cloud, and the edit button opens the batch rename. */
    @Test
    public void channelsAreListedAndHidden() throws Exception {
        MultiChannelActivity activity = Robolectric.buildActivity(MultiChannelActivity.class, intent(MultiChannelActivity.class, "N00000015")).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.channel_list_rv));
        // The recorder N00000015 lists three channels.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Till", ((TextView) list.getChildAt(0).findViewById(R.id.camera_name_tv)).getText().toString());
        // The third row belongs to channel 3, which is read back at the cloud below.
        list.getChildAt(2).findViewById(R.id.hide_show_channel_iv).performClick();
        // The condition also holds when no dialog was ever shown.
        CloudStub.idleUntil(() -> !shadowOfDialogShowing());
        // After the reload, channel 3 is stored as not shown.
        assertEquals(0, camera("N00000015", 3).getCameraInfo().isShow());

        ((TitleBar) activity.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        // The title bar's first right-hand child is the edit button.
        assertEquals(MultiEditChannelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean shadowOfDialogShowing() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The names typed for the channels are saved together at the cloud. */
    @Test
    public void channelsAreRenamedTogether() throws Exception {
        MultiEditChannelActivity activity = Robolectric.buildActivity(MultiEditChannelActivity.class, intent(MultiEditChannelActivity.class, "N00000015")).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.channel_rv));
        ((EditText) list.getChildAt(1).findViewById(R.id.camera_name_et)).setText("Stock");
        ((TitleBar) activity.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        // The page finishes once the rename is saved.
        CloudStub.idleUntil(activity::isFinishing);
        // Channel 2 takes the typed name while channel 1 keeps "Till", showing that the untouched
        // rows are saved unchanged together with the edited one.
        assertEquals("Stock", camera("N00000015", 2).getCameraInfo().getCameraName());
        assertEquals("Till", camera("N00000015", 1).getCameraInfo().getCameraName());
    }

    /** A base station's camera shows the battery and the signal its base station reports. */
    @Test
    public void wirelessCameraShowsBatteryAndSignal() throws Exception {
        // Channel 1 of the base station W00000012.
        Intent intent = intent(CameraSettingActivity.class, "W00000012").putExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        // The battery text is checked right after setup with no wait, so it comes from data that
        // was already loaded, with the label string followed by "80%".
        assertEquals(activity.getString(R.string.remain_power) + "80%", ((TextView) activity.findViewById(R.id.battery_status)).getText().toString());
        TextView signal = activity.findViewById(R.id.signal_intensity);
        // The signal is shown only after an asynchronous load, so the test waits for "72%".
        CloudStub.idleUntil(() -> "72%".equals(signal.getText().toString()));
    }
}
