/*
 * Checks the doorbell volume page of D00000013, whose bar shows either the microphone or the
 * speaker volume depending on the type extra. A volume is read into the bar, changed, and its
 * release callback fired, and the change is then confirmed by a GET on the matching ISAPI
 * resource. A failed set is shown with a toast, and the bar goes back to the device's value.
 */
package com.hikvision.hikconnect.devicesetting.micphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.hikvision.hikconnect.devicesetting.widget.TrackBarView;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocalInfo;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class MicphoneVoiceActivityTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * type selects the volume and now is the value the bar must show first. The wait on the
     * device's XML lasts until it holds <volume>volume</volume>, so a leftover value from the
     * first read cannot satisfy it.
     */
    private static void setVolume(int type, int now, int volume, String uri) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicphoneVoiceActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "D00000013").putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", type);
        MicphoneVoiceActivity activity = Robolectric.buildActivity(MicphoneVoiceActivity.class, intent).setup().get();
        TrackBarView bar = activity.findViewById(R.id.track_bar);
        CloudStub.idleUntil(() -> bar.getProgress() == now);
        bar.setProgress(volume);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStopTrackingTouch(bar);
        CloudStub.idleUntil(() -> SettingsCloud.isapi("D00000013", uri).contains("<volume>" + volume + "</volume>"));
    }

    /** The doorbell's microphone and speaker volumes are read over ISAPI and set on the device. */
    @Test
    public void volumesAreReadAndSet() throws Exception {
        // Type 0 pairs with the AudioIn channel: 6 is read, then 9 is set.
        setVolume(0, 6, 9, "/ISAPI/System/Audio/AudioIn/channels/1");
        // Type 1 pairs with the AudioOut channel: 4 is read, then 2 is set.
        setVolume(1, 4, 2, "/ISAPI/System/Audio/AudioOut/channels/1");
    }

    /** A volume that could not be set puts the bar back to the one the device holds. */
    @Test
    public void unsetVolumeIsPutBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicphoneVoiceActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "D00000013");
        TrackBarView bar = Robolectric.buildActivity(MicphoneVoiceActivity.class, intent).setup().get().findViewById(R.id.track_bar);
        // Without the type extra, the bar reads 6, the same value read for type 0.
        CloudStub.idleUntil(() -> bar.getProgress() == 6);
        // Changing the server address to port 1 on localhost makes the set request fail to
        // connect, while the bar has already been loaded.
        LocalInfo.getInstance().setServerAddress("http://localhost:1");
        bar.setProgress(9);
        // Both callbacks are fired by hand, in the order a real drag produces them.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 9, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Once the failure toast appears, the bar is back at 6, the value the device still holds.
        assertEquals(6, bar.getProgress());
    }
}
