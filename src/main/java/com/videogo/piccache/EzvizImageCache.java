package com.videogo.piccache;

import android.content.Context;

import java.io.File;

/** The app's cache of camera pictures, in a folder of the app's cache. */
public class EzvizImageCache {

    private static File folder;

    /** Makes the cache's folder once; later calls keep it. */
    public static synchronized File initCache(Context context) {
        if (folder == null) {
            folder = new File(context.getCacheDir(), "images");
            folder.mkdirs();
        }
        return folder;
    }
}
