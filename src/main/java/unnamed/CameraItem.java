package unnamed;

import com.videogo.device.BaseDmInfo;

/** A camera (a channel of a device) as the lists show it and the services open it. */
public interface CameraItem extends BaseDmInfo {

    int getChannelNo();

    /** 0 for a channel of a device added on the local network, 1 for a camera of the cloud account. */
    int getSourceType();

    int getChannelType();

    String getCameraName();

    /** The name shown on the channel's card. */
    String getName();

    boolean isOnline();

    boolean isShared();

    int getBatteryPercent();

    /** The favourites' channel type: 1 for a camera of the cloud account, else a local channel. */
    default int getType() {
        return getSourceType();
    }

    /** 1 for a channel that opens a door lock, else 0. */
    default int getSpecialType() {
        return 0;
    }

    /** The zero channel: a recorder's one picture of all its channels. */
    default boolean isZeroChannel() {
        return getChannelType() == 3;
    }
}
