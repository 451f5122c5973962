/*
 * Drives the local device's playback quality popup against the device that the CloudStub session
 * serves on the local network, and checks each choice on the control, the SDK and the channel. The
 * popup is built on a frame layout inside a bare activity. Its content view is then clicked
 * directly. Each step depends on the previous one: the missing password is tried first, then a
 * custom quality is set, then it is cleared, and finally the device is logged out before a
 * confirm.
 */
package com.hikvision.hikconnect.playback.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.hikvision.hikconnect.playback.manager.BasePlayBackControl.PLAYBACK_QUALITY;
import com.hikvision.hikconnect.playback.realplay.PlayBackScreenFrameLayout;
import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocalPlayBackControl;
import unnamed.R;

/** The playback quality popup of a device on the local network: clear, or a compression the device converts to. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackQuality4500WindowTest {

    /** The device the SDK reaches on the local network is the stand-in's recorder. */
    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Test
    public void customQualityIsSetOnTheDeviceClearDropsItAndARefusalKeepsTheOld() {
        // A bare activity hosts the screen, because the popup needs a window and a layout to
        // attach to.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayBackScreenFrameLayout screen = new PlayBackScreenFrameLayout(host);
        host.setContentView(screen);
        LocalDevice device = new LocalDevice(1, "L00000001", "Shop", 4);
        // Loopback and port 8001 are where the SDK finds the session's recorder; the login in the
        // steps below goes there.
        device.address = "127.0.0.1";
        device.port = 8001;
        device.setUserName("admin");
        LocalChannel channel = device.getCameraList().get(0);
        LocalPlayBackControl control = new LocalPlayBackControl(host, screen, device, channel);
        // Only the popup's content view is kept, so the test clicks its buttons without showing
        // the popup.
        View popup = new PlayBackQuality4500Window(host, screen, 0, control).popupWindow.getContentView();
        // Before any choice the popup marks clear as the current quality.
        assertTrue(popup.findViewById(R.id.quality_clear).isSelected());

        // without its password the device does not answer
        click(popup, R.id.quality_custom);
        assertEquals("The device does not support this", ShadowToast.getTextOfLatestToast());

        // With the password set, the same click reaches the device and opens the custom settings.
        device.setPassword("admin123");
        click(popup, R.id.quality_custom);
        Spinner bitRate = popup.findViewById(R.id.quality_bit_rate_sp);
        // The bit rate spinner starts at 2048 kbps; selecting index 1 picks its second entry.
        assertEquals("2048 kbps", bitRate.getSelectedItem());
        bitRate.setSelection(1);
        click(popup, R.id.quality_custom_confirm_btn);
        assertEquals(PLAYBACK_QUALITY.CUSTOM, control.playbackQuality);
        // Reads the compression of channel 1 back from the SDK with the device's login id; index 2
        // must hold 512, the value of the spinner entry that was chosen.
        assertEquals(512, HCNetSDK.getInstance().NET_DVR_GetPlaybackCompress(device.getLoginId(), 1)[2]);
        assertTrue(popup.findViewById(R.id.quality_custom).isSelected());

        click(popup, R.id.quality_clear);
        assertEquals(PLAYBACK_QUALITY.CLEAR, control.playbackQuality);
        // Choosing clear also drops the compression stored on the channel.
        assertNull(channel.channelCompress);

        // the device gone between the choice and its setting: the channel keeps the device's compression
        click(popup, R.id.quality_custom);
        ((Spinner) popup.findViewById(R.id.quality_frame_rate_sp)).setSelection(0);
        // Logging out here makes the confirm below fail, even though the choice was already made
        // in the popup.
        HCNetSDK.getInstance().NET_DVR_Logout_V30(device.getLoginId());
        click(popup, R.id.quality_custom_confirm_btn);
        assertEquals("The quality could not be changed", ShadowToast.getTextOfLatestToast());
        // The frame rate stays 25, not the value of the spinner entry selected at index 0.
        assertEquals(25, channel.channelCompress.frameRate);
    }

    private static void click(View popup, int id) {
        // Runs the main looper's pending work first, so toasts and view updates from the previous
        // click are in place before the next click.
        ShadowLooper.idleMainLooper();
        popup.findViewById(id).performClick();
    }
}
