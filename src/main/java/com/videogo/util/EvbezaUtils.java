package com.videogo.util;

import android.content.Context;

import com.videogo.pyronix.bean.PyroLocalInfo;

import unnamed.LocalInfo;

/** Helpers of the alarm panel screens: their themed icons and the panel data kept on the phone. */
public final class EvbezaUtils {

    /** The preferences that keep each panel's local login information, under the panel's id. */
    public static final String LOCAL_INFO_PREFS = "evbeza_local_info";

    /** The panel screens' size theme (1 small, 2 medium, 3 large); they use the small text size. */
    private static final int THEME_SMALL = 1;

    private EvbezaUtils() {
    }

    public static int getThemeId() {
        return THEME_SMALL;
    }

    /** The drawable named prefix followed by the theme, e.g. "lock_green_1". */
    public static int getDrawableId(String prefix, int themeId, Context context) {
        return context.getResources().getIdentifier(prefix + themeId, "drawable", context.getPackageName());
    }

    public static int getThemeResId(String prefix, int themeId, Context context) {
        return getDrawableId(prefix, themeId, context);
    }

    /** Drops what the phone keeps on a panel that was deleted from the account. */
    public static void removeDevice(String deviceSerial) {
        LocalInfo.getInstance().getContext().getSharedPreferences(LOCAL_INFO_PREFS, Context.MODE_PRIVATE)
                .edit().remove(deviceSerial).apply();
    }

    /** Keeps what the phone knows of a panel (whether its password is to be saved), under the panel's id. */
    public static void saveLocalInfo(PyroLocalInfo info) {
        LocalInfo.getInstance().getContext().getSharedPreferences(LOCAL_INFO_PREFS, Context.MODE_PRIVATE)
                .edit().putString(info.getPandlId(), JsonUtils.toJson(info)).apply();
    }

    /** What saveLocalInfo kept for the panel, or null. */
    public static PyroLocalInfo getLocalInfo(String panelId) {
        String json = LocalInfo.getInstance().getContext().getSharedPreferences(LOCAL_INFO_PREFS, Context.MODE_PRIVATE)
                .getString(panelId, null);
        return json == null ? null : JsonUtils.fromJson(json, PyroLocalInfo.class);
    }
}
