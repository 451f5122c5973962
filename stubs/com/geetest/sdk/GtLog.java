/* Stand-in for the captcha SDK's log. */
package com.geetest.sdk;

import android.util.Log;

public final class GtLog {

    private GtLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
