/*
 * Static helpers that read the locally cached device data. Devices are looked up by serial through
 * DeviceManager's local copy, cameras through their device, and local (non-cloud) channels through
 * LocalDeviceManager. Several public methods only delegate to another under a second name. Channel
 * lists, favourites and handed-in parcels become CameraItem lists, dropping entries whose device
 * or channel is no longer found, and a favourites group is serialised to JSON for sharing. The
 * survey helpers read the QUESTION_SURVEY gray config value.
 */
package com.hikvision.hikconnect.others;

import android.os.Parcelable;

import com.mcu.iVMS.entity.LocalDevice;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.CameraItem;
import unnamed.CollectionItem;
import unnamed.DeviceItem;
import unnamed.FavoriteItem;
import unnamed.LocalDeviceManager;

/** The account's devices and cameras as last loaded (the kept copy), for the camera lists. */
public final class CameraListUtils {

    /**
     * No instances; every member is static.
     */
    private CameraListUtils() {
    }

    /** The picture of the device's kind of model. */
    public static int getDeviceIcon(DeviceItem device) {
        return device.getDeviceModel().getDrawable1ResId();
    }

    public static List<DeviceInfoExt> getDevices() {
        // Walks the cached device list and fetches each device again by serial, skipping serials
        // that no longer resolve.
        List<DeviceInfoExt> devices = new ArrayList<>();
        List<DeviceInfo> kept = DeviceRepository.INSTANCE.getDeviceInfo().local();
        // With no cached list, the result is an empty list, not null.
        if (kept != null) {
            for (DeviceInfo info : kept) {
                DeviceInfoExt device = getDevice(info.getDeviceSerial());
                if (device != null) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    public static List<DeviceInfoExt> getDeviceList() {
        return getDevices();
    }

    public static DeviceInfoExt getDevice(String deviceSerial) {
        // Reads only the local cache; null when the serial is not cached.
        return DeviceManager.<DeviceInfoExt>getDevice(deviceSerial).local();
    }

    public static DeviceInfoExt getDeviceInfoExt(String deviceSerial) {
        return getDevice(deviceSerial);
    }

    public static CameraInfoExt getCameraInfo(String deviceSerial, int channelNo) {
        DeviceInfoExt device = getDevice(deviceSerial);
        // A missing device gives null instead of an exception; channelNo is passed on unchanged.
        return device == null ? null : device.<CameraInfoExt>getCameraInfoExt(channelNo);
    }

    public static CameraInfoExt getCameraInfoExt(String deviceSerial, int channelNo) {
        return getCameraInfo(deviceSerial, channelNo);
    }

    public static List<CameraInfoExt> getCameraList() {
        List<CameraInfoExt> cameras = new ArrayList<>();
        for (DeviceInfoExt device : getDevices()) {
            // Cameras come grouped by device in device order, then in each device's own camera
            // order.
            cameras.addAll(device.<CameraInfoExt>getCameraInfoExts());
        }
        return cameras;
    }

    public static List<CameraInfoExt> getAllCameras() {
        return getCameraList();
    }

    /** The cloud channels whose device and camera are still the account's; local ones stay. */
    public static List<SimpleDeviceCameraPair> filterValidChannels(List<SimpleDeviceCameraPair> channels) {
        List<SimpleDeviceCameraPair> valid = new ArrayList<>();
        for (SimpleDeviceCameraPair pair : channels) {
            // Local channels are kept without any check. A cloud pair needs a cached camera for
            // its serial and channel, so a pair for a removed device is dropped.
            if (pair.isLocal() || getCameraInfo(pair.getDeviceSerial(), pair.getChannelNo()) != null) {
                valid.add(pair);
            }
        }
        return valid;
    }

    /** A survey is running when the cloud's survey switch holds its id. */
    public static boolean hasSurvey() {
        // A stored value of 0 means no survey; any other value becomes the survey id in
        // getSurveyUrl.
        return GrayConfigType.QUESTION_SURVEY.get() != 0;
    }

    /** The running survey's page for the account's region. */
    public static String getSurveyUrl() {
        // Appends the survey id, the area id from AccountManager and a fixed English language code
        // as query parameters.
        return "https://app.survey.example/news/frontend/inquir/index?id=" + GrayConfigType.QUESTION_SURVEY.get()
                + "&area_id=" + AccountManager.getAreaId() + "&lang_code=en";
    }

    /** The cameras among the parcels a page was handed (the channels chosen before). */
    public static List<CameraItem> parseCameraList(List<Parcelable> parcels) {
        List<CameraItem> cameras = new ArrayList<>();
        for (Parcelable parcel : parcels) {
            // Parcels of other types are skipped; the cameras keep their order.
            if (parcel instanceof CameraItem) {
                cameras.add((CameraItem) parcel);
            }
        }
        return cameras;
    }

    /** The cameras of the channels that are still there: the cloud account's or a local device's. */
    public static List<CameraItem> getCamera(List<SimpleDeviceCameraPair> channels) {
        List<CameraItem> cameras = new ArrayList<>();
        for (SimpleDeviceCameraPair pair : channels) {
            // Local pairs resolve by database id, channel type and number; cloud pairs resolve by
            // serial and channel number.
            CameraItem camera = pair.isLocal()
                    ? getLocalChannel(pair.getDeviceDbId(), pair.getChannelType(), pair.getChannelNo())
                    : getCloudCamera(pair.getDeviceSerial(), pair.getChannelNo());
            if (camera != null) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    /** The cameras to play, in their order. */
    public static List<CameraItem> getPlayingDevices(List<CameraItem> cameras) {
        // Returns a new list, so callers can change it without touching the input.
        return new ArrayList<>(cameras);
    }

    /** The cameras of favourites' channels (type 1 a cloud camera, else a local channel) that are still there. */
    public static List<CameraItem> getFavoriteItems(List<FavoriteItem> favorites) {
        List<CameraItem> cameras = new ArrayList<>();
        for (FavoriteItem favorite : favorites) {
            // Type 1 marks a cloud favourite; every other type is looked up as a local channel.
            CameraItem camera = favorite.getType() == 1
                    ? getCloudCamera(favorite.deviceSerial, favorite.getChannelNo())
                    : getLocalChannel(favorite.getLocalDeviceId(), favorite.getChannelType(), favorite.getChannelNo());
            if (camera != null) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    /**
     * A favourites group as the share page takes it: its cloud channels by device,
     * [{"subSerial":"X","channels":[1,2]}]; "" when it has none.
     */
    public static String getFavorite(CollectionItem favorite) {
        // LinkedHashMap keeps devices in the order of their first favourite, so the output follows
        // the group's order.
        Map<String, JSONArray> channelsBySerial = new LinkedHashMap<>();
        for (FavoriteItem item : favorite.favoriteItemList) {
            // Only cloud items whose camera is still cached are exported; local channels are left
            // out. Items (A,1), (A,2), (B,1) give
            // [{"subSerial":"A","channels":[1,2]},{"subSerial":"B","channels":[1]}].
            if (item.getType() == 1 && getCameraInfo(item.deviceSerial, item.getChannelNo()) != null) {
                JSONArray channels = channelsBySerial.get(item.deviceSerial);
                if (channels == null) {
                    channels = new JSONArray();
                    channelsBySerial.put(item.deviceSerial, channels);
                }
                channels.put(item.getChannelNo());
            }
        }
        if (channelsBySerial.isEmpty()) {
            // No exportable channel gives an empty string rather than "[]".
            return "";
        }
        JSONArray shares = new JSONArray();
        try {
            for (Map.Entry<String, JSONArray> entry : channelsBySerial.entrySet()) {
                shares.put(new JSONObject().put("subSerial", entry.getKey()).put("channels", entry.getValue()));
            }
        } catch (org.json.JSONException e) {
            // The checked JSONException is wrapped so the method needs no throws clause.
            throw new IllegalStateException(e);
        }
        return shares.toString();
    }

    private static CameraItem getCloudCamera(String deviceSerial, int channelNo) {
        CameraInfoExt camera = getCameraInfo(deviceSerial, channelNo);
        // A cloud camera's CameraItem is its CameraInfoEx; null when the camera is gone.
        return camera == null ? null : camera.getCameraInfoEx();
    }

    private static CameraItem getLocalChannel(long localId, int channelType, int channelNo) {
        LocalDevice device = LocalDeviceManager.getInstance().getLocalDevice(localId);
        // Null when the local device id is unknown; callers drop null results.
        return device == null ? null : device.getChannel(channelType, channelNo);
    }
}
