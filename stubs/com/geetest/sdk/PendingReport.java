/* Stand-in for the captcha SDK's report that waits for the next one to be sent with it. */
package com.geetest.sdk;

public final class PendingReport {

    public static String pendingData = "";

    private PendingReport() {
    }
}
