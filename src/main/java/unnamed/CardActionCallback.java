package unnamed;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

/** What the card rows of the home list hand on when they are tapped. */
public interface CardActionCallback {

    void onChannelClick(DeviceItem device, CameraItem camera);

    void onZeroChannelClick(DeviceItem device, CameraItem channel);

    void onUnlockClick(int lockIndex, DeviceInfoEx device, CameraInfoEx camera);

    void onRetryClick(DeviceItem device);

    void onPyroItemClick(DeviceItem device);

    void onDeviceTitleClick(DeviceItem device);

    void onDeviceSettingClick(DeviceItem device);

    void onDeviceAlarmClick(DeviceInfoEx device);

    void onDoorOperateClick(DeviceInfoEx device);

    void onEntranceClick(DeviceInfoEx device);

    void onEntranceFailClick(DeviceInfoEx device);

    void onRecentClick();

    void onAlarmHostClick(DeviceItem device);

    void onCollectionItemClick(CollectionItem collection);

    void onCollectionEventClick(CollectionItem collection);
}
