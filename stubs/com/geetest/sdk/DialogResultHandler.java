/*
 * Stand-in for the captcha SDK's dialog step: the user's answer to a registered challenge, handed
 * to the app as the SDK's result JSON, after the step's statistics.
 */
package com.geetest.sdk;

import com.geetest.sdk.model.beans.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

class DialogResultHandler extends ChainedResultHandler {

    static final int LEVEL = 1;

    @Override
    public int getLevel() {
        return LEVEL;
    }

    @Override
    public void process(ChallengeRequest request) {
        ChallengeRequest.ChallengeInfo info = request.getChallengeInfo();
        String validate = Md5Utils.md5(info.getChallenge() + info.getGt());
        ResultBean bean = request.getResultBean();
        bean.setGt(info.getGt());
        bean.setChallenge(info.getChallenge());
        bean.setSuccess("true");
        bean.setA1("1");
        bean.setA("1");
        bean.setRe("success");
        notifyStatistics(request);
        GT3Listener listener = request.getConfig().getListener();
        listener.onDialogReady("0");
        request.getWebViewHolder().show("Verified.");
        try {
            listener.onDialogResult(new JSONObject().put("geetest_challenge", info.getChallenge())
                    .put("geetest_validate", validate).put("geetest_seccode", validate + "|jordan").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
