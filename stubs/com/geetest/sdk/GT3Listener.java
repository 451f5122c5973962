/*
 * Stand-in for the captcha SDK's listener (the SDK is not served by a registry): what the
 * verification tells the app at each of its steps.
 */
package com.geetest.sdk;

public abstract class GT3Listener {

    /** The app is to fetch the registration (API1) and hand it to the config, then call getGeetest. */
    public abstract void onButtonClick();

    public abstract void onApi1Result(String result);

    public abstract void onDialogReady(String duration);

    /** The user's answer, as JSON with geetest_challenge, geetest_validate and geetest_seccode. */
    public abstract void onDialogResult(String result);

    public abstract void onApi2Result(String result);

    public abstract void onStatistics(String result);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onClosed(int num);
}
