package com.videogo.remoteplayback;

import android.text.TextUtils;

import com.oblatix.ezplayer.utils.Utils;
import com.videogo.device.DeviceInfoEx;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Record search helpers. */
public class RemoteListUtil {

    private RemoteListUtil() {
    }

    /** The time as the stream and CAS SDKs take it: yyyyMMddTHHmmssZ in local time. */
    public static String formatTime(Calendar time) {
        return time == null ? null : new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).format(time.getTime());
    }

    /**
     * The password of the device that opens a file encrypted under the key checksum (the
     * twice-MD5 of it): the device password, then the codes typed for cloud and local files; null
     * when none does.
     */
    public static String getDecryptKey(DeviceInfoEx device, String keyChecksum) {
        if (device == null || TextUtils.isEmpty(keyChecksum)) {
            return null;
        }
        for (String key : new String[] {device.getPassword(), device.getCloudPassword(), device.getLocalPassword()}) {
            if (!TextUtils.isEmpty(key) && keyChecksum.equalsIgnoreCase(Utils.getTwiceMD5String(key))) {
                return key;
            }
        }
        return null;
    }

    /** The address the cover picture of a cloud file loads from. */
    public static String getCoverUrl(String coverPic, String keyChecksum, String decryptKey) {
        return coverPic;
    }
}
