package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertAbility;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;

/**
 * The converted playback of a device on the local network, through the device SDK: what the device
 * converts a channel's recordings to, and the compression it is asked to use.
 */
public class PlaybackQualityManager {

    private static final PlaybackQualityManager INSTANCE = new PlaybackQualityManager();

    public static PlaybackQualityManager getInstance() {
        return INSTANCE;
    }

    /** Asks the device (logged in first) for its conversion ability and compression now; false when it does not answer. */
    public boolean loadConvertAbility(LocalDevice device, LocalChannel channel) {
        if (device.getLoginId() < 0 && !DdnsRequestManager.getInstance().login(device)) {
            return false;
        }
        int[][] ability = HCNetSDK.getInstance().NET_DVR_GetPlaybackConvertAbility(device.getLoginId(), channel.getChannelNo());
        int[] compress = HCNetSDK.getInstance().NET_DVR_GetPlaybackCompress(device.getLoginId(), channel.getChannelNo());
        if (ability == null || compress == null) {
            return false;
        }
        device.convertAbility = new PlaybackConvertAbility(ability);
        device.deviceCompress = new PlaybackConvertDeviceCompress(compress[0], compress[1], compress[2]);
        return true;
    }

    public void setChannelCompress(LocalChannel channel, PlaybackShowChannelCompress compress) {
        channel.channelCompress = compress;
    }

    /** Asks the device to convert the channel's recordings to its chosen compression; false when it refuses. */
    public boolean applyChannelCompress(LocalDevice device, LocalChannel channel) {
        PlaybackShowChannelCompress compress = channel.channelCompress;
        if (compress == null || !HCNetSDK.getInstance().NET_DVR_SetPlaybackCompress(device.getLoginId(), channel.getChannelNo(),
                new int[] {compress.resolution, compress.frameRate, compress.bitRate})) {
            return false;
        }
        device.deviceCompress = new PlaybackConvertDeviceCompress(compress.resolution, compress.frameRate, compress.bitRate);
        return true;
    }
}
