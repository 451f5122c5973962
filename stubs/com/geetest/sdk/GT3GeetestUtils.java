/*
 * Stand-in for the captcha SDK (not served by a registry, and its captcha is its maker's web
 * service). A verification asks the app for its registration (API1) and passes when the
 * registration holds a challenge that the server registered (success 1); the answer is worked out
 * from the challenge. Anything else fails, as the real dialog does when the captcha cannot load.
 */
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONObject;

public class GT3GeetestUtils {

    private final Context context;
    private GT3ConfigBean config;
    private WebViewHolder webViewHolder;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
        webViewHolder = new WebViewHolder(context, config.isCanceledOnTouchOutside());
    }

    /** Starts a verification: the listener is asked to fetch the registration. */
    public void startCustomFlow() {
        config.getListener().onButtonClick();
    }

    /** Runs the verification on the registration that the config holds. */
    public void getGeetest() {
        JSONObject api1 = config.getApi1Json();
        GT3Listener listener = config.getListener();
        listener.onApi1Result(api1 == null ? null : api1.toString());
        String gt = api1 == null ? null : api1.optString("gt", null);
        String challenge = api1 == null ? null : api1.optString("challenge", null);
        boolean registered = challenge != null && api1.optInt("success") == 1;
        ChallengeRequest request = new ChallengeRequest(registered ? DialogResultHandler.LEVEL : DialogResultHandler.LEVEL + 1,
                context, config, webViewHolder, gt, challenge,
                registered ? null : "_21", registered ? null : "The captcha could not be loaded.");
        new DialogResultHandler().handle(request);
        if (request.getError() != null) {
            listener.onFailed(new GT3ErrorBean(request.getError().getCode(), request.getError().getMessage()));
        }
    }

    public void dismissGeetestDialog() {
        webViewHolder.dismiss();
    }

    public void showFailedDialog() {
        webViewHolder.showError("Verification failed.");
    }

    /** The dialog, as the user sees it. */
    public WebViewHolder getWebViewHolder() {
        return webViewHolder;
    }
}
