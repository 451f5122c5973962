/* Stand-in for the captcha SDK's statistics upload to its server, which is not reached here: it is logged. */
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class StatisticsSender {

    private StatisticsSender() {
    }

    public static void send(Context context, JSONObject statistics) {
        GtLog.d("StatisticsSender", statistics.toString());
    }
}
