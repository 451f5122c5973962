/*
 * Copies a camera's channel fields into a favourites-group entry when it is built, so later
 * changes to the camera do not change the entry.
 */
package unnamed;

import com.mcu.iVMS.entity.channel.LocalChannel;

/** One channel of a favourites group: a cloud device's channel (type 1) or a local device's. */
public class FavoriteItem {

    public String deviceSerial;
    private int type;
    private int channelNo;
    private int channelType;
    private int localDeviceId;

    public FavoriteItem(CameraItem camera) {
        deviceSerial = camera.getDeviceSerial();
        type = camera.getType();
        channelNo = camera.getChannelNo();
        channelType = camera.getChannelType();
        if (camera instanceof LocalChannel) {
            // Only a LocalChannel supplies a device id, cast here to int; other cameras keep 0.
            localDeviceId = (int) ((LocalChannel) camera).localDeviceId;
        }
    }

    public int getType() {
        return type;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getLocalDeviceId() {
        return localDeviceId;
    }
}
