package unnamed;

import android.app.Activity;

import com.hikvision.hikconnect.playback.manager.BasePlayBackControl;
import com.hikvision.hikconnect.playback.realplay.PlayBackScreenFrameLayout;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;

/**
 * Recorded playback of a channel of a device on the local network: a device window's control on
 * the player's form of the device and channel, playing the clear stream or the one converted to the
 * channel's compression.
 */
public class LocalPlayBackControl {

    public final LocalDevice localDevice;
    public final LocalChannel localChannel;
    public final DevicePlayBackControl playBackControl;
    public BasePlayBackControl.PLAYBACK_QUALITY playbackQuality;

    public LocalPlayBackControl(Activity activity, PlayBackScreenFrameLayout frameLayout, LocalDevice device, LocalChannel channel) {
        localDevice = device;
        localChannel = channel;
        CameraInfoEx camera = channel.toCameraInfoEx();
        camera.videoParams = new CameraInfoEx.VideoParams();
        camera.videoParams.customQuality = channel.channelCompress;
        playBackControl = new DevicePlayBackControl(activity, frameLayout, device.toDeviceInfoEx(), camera);
        playbackQuality = playBackControl.quality;
    }

    /** Plays on from the time played, in the clear stream (the channel's compression dropped) or the converted one. */
    public void changePlaybackQuality(boolean custom) {
        if (!custom) {
            localChannel.channelCompress = null;
        }
        playBackControl.cameraInfo.videoParams.customQuality = localChannel.channelCompress;
        playBackControl.switchQuality(true);
        playbackQuality = playBackControl.quality;
    }
}
