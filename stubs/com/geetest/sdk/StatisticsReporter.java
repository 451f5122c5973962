/* Stand-in for the captcha SDK's error report to its server, which is not reached here: it is logged. */
package com.geetest.sdk;

public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void report(String data, String gt, String challenge) {
        GtLog.d("StatisticsReporter", gt + "/" + challenge + ": " + data);
    }
}
