/*
 * Defines the two sides of the device and channel list pages. View covers what the page shows
 * (refresh state, login prompts, checked cameras) and where a tap on a device, camera, favourites
 * group or recent row leads. Presenter covers loading, paging and login. The presenter asks the
 * View which cameras are checked, so a device counts as checked through its cameras.
 */
package com.hikvision.hikconnect.cameralist.base.page;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

import unnamed.CameraItem;
import unnamed.CollectionItem;
import unnamed.DeviceItem;

/** The device and channel lists: what the page shows and opens, and what its presenter loads. */
public interface BaseChannelListContract {

    /**
     * Implemented by the list fragments; the rows' tap callbacks forward to its play and open
     * methods.
     */
    interface View {
        Context getContext();

        void resetRefreshMode();

        void onLoadFinished();

        void showLoginPrompt();

        void showLoginError(int errorCode);

        void openLogin();

        void showTransferDialog();

        void updateScrollingWhileRefreshing();

        void notifyCheckedList();

        void updateCheckedCamera(CameraItem camera);

        List<CameraItem> getCheckCameraList();

        List<CameraItem> getDefaultCameraList();

        boolean isDeviceChecked(DeviceItem device);

        boolean isCameraChecked(CameraItem camera);

        void loadCameraOf(DeviceItem device);

        void playChannel(DeviceItem device);

        void playCamera(DeviceItem device, CameraItem camera);

        void playMemoryChannels();

        void playFavorites(CollectionItem favorite);

        void openFavoriteSettings(CollectionItem favorite);

        void shareFavorite(CollectionItem favorite);

        void openDeviceSettings(DeviceItem device);

        void openEvbezaSettings(DeviceItem device);

        void openEvbezaVerify(DeviceItem device);

        void openAlarmDefence(DeviceItem device);

        void unlockDoor(int index, DeviceInfoEx device, CameraInfoEx camera);

        void openEntranceGuard(DeviceItem device);

        void openEntranceGuardSettings(DeviceItem device);

        void disconnectDevice(DeviceItem device);

        void shareDevice(DeviceItem device);

        void toggleAlarmRemind(DeviceInfoEx device);
    }

    /**
     * updateLoadState records whether the list has loaded, and onIdle loads only while that flag
     * is false.
     */
    interface Presenter {
        void refreshDevices();

        void loadMoreDevices();

        void onIdle();

        void updateLoadState(boolean loading);

        void login();

        boolean isDeviceChecked(DeviceItem device);
    }
}
