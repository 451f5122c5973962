package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

/** The state and free space of the shared storage where captures and recordings go. */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the shared storage. */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
