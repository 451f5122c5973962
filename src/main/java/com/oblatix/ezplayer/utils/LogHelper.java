package com.oblatix.ezplayer.utils;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * The engine's log: debug lines go to the Android log; a message given as a function is built
 * only when debug lines are logged.
 */
public class LogHelper {

    private static final boolean DEBUG = Log.isLoggable("EZPlayer", Log.DEBUG);

    private LogHelper() {
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Function0<String> msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg.invoke()));
        }
    }

    public static void w(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
