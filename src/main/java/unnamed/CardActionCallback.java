/*
 * Gathers the taps of the home list's card rows into one callback that the row managers, such as
 * CardDeviceDetailManager, call with the row's item. Most methods take a DeviceItem, CameraItem or
 * CollectionItem; some take DeviceInfoEx instead, and onRecentClick and onRecentLiveClick take
 * nothing.
 */
package unnamed;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

/** What the card rows of the home list hand on when they are tapped. */
public interface CardActionCallback {

    /**
     * Passes both the device and the camera row that was tapped.
     */
    void onChannelClick(DeviceItem device, CameraItem camera);

    /**
     * For channels whose isZeroChannel is true, that is, those of channel type 3.
     */
    void onZeroChannelClick(DeviceItem device, CameraItem channel);

    /**
     * Unlike most taps, this one passes the full device and camera records rather than the list
     * items.
     */
    void onUnlockClick(int lockIndex, DeviceInfoEx device, CameraInfoEx camera);

    void onRetryClick(DeviceItem device);

    void onPyroItemClick(DeviceItem device);

    void onDeviceTitleClick(DeviceItem device);

    void onDeviceSettingClick(DeviceItem device);

    void onDeviceAlarmClick(DeviceInfoEx device);

    void onDoorOperateClick(DeviceInfoEx device);

    void onEntranceClick(DeviceItem device);

    void onEntranceFailClick(DeviceInfoEx device);

    void onRecentClick();

    /**
     * CardDeviceDetailManager calls this when a host's defence row is tapped, passing that row's
     * device.
     */
    void onAlarmHostClick(DeviceItem device);

    void onCollectionItemClick(CollectionItem collection);

    void onCollectionEventClick(CollectionItem collection);

    void onShareClick(DeviceItem device);

    void onDisturbClick(DeviceInfoEx device);

    void onSettingClick(DeviceItem device);

    void onRetryLoadClick(DeviceItem device);

    /** A device row swiped open: the device's own quick action. */
    void onDeviceSwipe(DeviceItem device);

    void onDeviceSwiped(DeviceItem device);

    void onDefenceClick(DeviceItem device);

    void onDoorClick(DeviceItem device);

    void onDoorStatusRetry(DeviceItem device);

    void onFavoriteClick(CollectionItem collection);

    void onFavoriteArmClick(CollectionItem collection);

    void onFavoriteSwiped(CollectionItem collection);

    void onRecentLiveClick();

    void onDeviceClick(DeviceItem device);

    void onDeviceNoticeClick(DeviceItem device);

    void onDisturbModeClick(DeviceInfoEx device);

    void onDeviceMoreClick(DeviceItem device);

    void onRetryLoad(DeviceItem device);

    void onRetryDoorStatus(DeviceInfoEx device);

    void onDoorSwitchClick(DeviceInfoEx device);

    void onEvbezaClick(DeviceItem device);

    void onWarnClick(DeviceItem device);

    void onAddChannelClick(CollectionItem collection);

    void onCollectionSettingClick(CollectionItem collection);

    void onCollectionClick(CollectionItem collection);
}
