package com.oblatix.ezvizlog;

import android.util.Log;

import java.util.UUID;

/**
 * The app's analytics log. Entries go to the Android log under this tag; the analytics upload
 * service behind it is not part of this program.
 */
public class OblatixLog {

    private static final String TAG = "OblatixLog";
    /** One id for the life of the process, sent with each stream so its logs can be joined. */
    private static final String LIFECYCLE_ID = UUID.randomUUID().toString();

    private OblatixLog() {
    }

    public static String getLifecycleId() {
        return LIFECYCLE_ID;
    }

    /** Logs entries that belong together, such as a play's common and per-stream statistics. */
    public static void group(String[] entries) {
        if (entries == null) {
            return;
        }
        for (String entry : entries) {
            Log.i(TAG, String.valueOf(entry));
        }
    }

    public static void log(Object event) {
        Log.i(TAG, String.valueOf(event));
    }
}
