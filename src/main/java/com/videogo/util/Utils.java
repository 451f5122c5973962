package com.videogo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.widget.Toast;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ActivityStackManager;

import unnamed.CacheManager;
import unnamed.UserManager;

/** Small helpers shared by the screens. */
public class Utils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The hash code of the app's first signing certificate, or 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures != null && signatures.length > 0 ? signatures[0].hashCode() : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Runs a request off the main thread and hands its answer to the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Drops the stored session after a failed login, keeping the saved account. */
    public static void resetLoginState() {
        UserManager.INSTANCE.clearSession();
    }

    /** Drops what the account that logged out left: its devices and cameras, kept and in memory, and caches. */
    public static void onLogout() {
        DeviceRepository.keepOnly(java.util.Collections.<String>emptyList());
        DeviceManager.clearCache();
        CacheManager.getInstance().clear();
    }

    /** Whether this terminal holds a session of the account: the login gave it one. */
    public static boolean isTerminalValid() {
        return UserManager.getSessionId() != null;
    }

    /** The message of resId followed by the error code, e.g. "Play failed (400012)". */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        return context.getString(resId) + " (" + errorCode + ")";
    }

    public static void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    /** Shows getErrorTip's text. */
    public static void showErrorToast(Context context, int resId, int errorCode) {
        showToast(context, getErrorTip(context, resId, errorCode));
    }

    /** The app's language as a tag, e.g. "en-US": what the notification channels are named in. */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }

    /** Whether the phone's camera has a flash that can stay on as a torch. */
    public static boolean isFlashlightSupported(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** Whether one of the app's screens is on show. */
    public static boolean isAppForeground() {
        return ActivityStackManager.getInstance().isForeground();
    }
}
