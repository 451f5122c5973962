package com.oblatix.ezplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.stream.InitParam;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

/**
 * The engine's helpers: password digests, play files, play type names and stream error reports.
 */
public class Utils {

    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    /** Play types by the native player's client type; 7 is a NetSDK login. */
    private static final String[] PLAY_TYPES = {"私有流", "P2P", "内网直连", "外网直连", "云存储", "本地", "反向直连", "NetSDK"};

    private Utils() {
    }

    /** Hex MD5 of the hex MD5 of the text, as file checksums hold a password; null counts as "". */
    public static String getTwiceMD5String(String text) {
        return md5(md5(text == null ? "" : text));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Creates the file and its folders; true when it exists afterwards. */
    public static boolean createFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            LogHelper.w("Utils", e);
            return false;
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileEmpty(String path) {
        return path == null || new File(path).length() == 0;
    }

    public static boolean isIpV4(String text) {
        return text != null && IPV4.matcher(text).matches();
    }

    /** The play type from the native player's client type; -1 when there is no player. */
    public static int convertPlayType(int clientType) {
        return clientType >= 0 && clientType < PLAY_TYPES.length ? clientType : -1;
    }

    public static String getPlayTypeString(int playType, InitParam initParam) {
        String name = playType >= 0 && playType < PLAY_TYPES.length ? PLAY_TYPES[playType] : "未知";
        return initParam != null && initParam.iStreamSource == 3 ? name + "(云)" : name;
    }

    /** Saves the bitmap as a JPEG thumbnail at the path; true when written. */
    public static boolean decodeThumbnail(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogHelper.w("Utils", e);
            return false;
        }
    }

    /** Shows the text on the main thread when debug lines are logged. */
    public static void debugToast(Context context, Function0<String> text) {
        if (context == null || !android.util.Log.isLoggable("EZPlayer", android.util.Log.DEBUG)) {
            return;
        }
        String message = text.invoke();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    /** Sends a failed stream's statistics, with the device and stream it ran on, to the play log. */
    public static void reportStreamError(String business, String function, JSONObject statistics, DeviceParam device, InitParam initParam) {
        try {
            JSONObject report = new JSONObject();
            report.put("systemName", business);
            report.put("function", function);
            report.put("sn", device != null ? device.getDeviceSerial() : "");
            report.put("cn", initParam != null ? initParam.iChannelNumber : 0);
            report.put("detail", statistics);
            OblatixLog.group(new String[] {report.toString()});
        } catch (Exception e) {
            LogHelper.w("Utils", e);
        }
    }
}
