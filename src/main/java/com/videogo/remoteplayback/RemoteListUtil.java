package com.videogo.remoteplayback;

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
}
