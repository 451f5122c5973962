/*
 * Base for a chain of handlers that take a challenge request: handle validates it with prepare,
 * then processes it here, forwards it to the handler set by setNext, or reports its error. prepare
 * caches the request, its context and config in fields that process implementations and
 * notifyStatistics read later. sendStatistics shows the request's error in its web view holder and
 * flushes pending report data once. notifyStatistics builds a JSON summary of the result bean,
 * sends it and passes it to the configured listener.
 */
package com.geetest.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.geetest.sdk.model.beans.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChainedResultHandler implements ResultHandler {

    private static final String TAG = "O0000o";

    protected ChainedResultHandler nextHandler;
    protected ChallengeRequest request;
    protected GT3ConfigBean config;
    protected Context context;

    public void setNext(ChainedResultHandler handler) {
        nextHandler = handler;
    }

    /**
     * Processes the request here if this handler's level is high enough,
     * otherwise passes it down the chain.
     */
    @Override
    public void handle(ChallengeRequest request) {
        // A failed prepare reports the error and stops handling here.
        if (!prepare(request)) {
            if (request != null) {
                sendStatistics(request);
            }
            return;
        }
        // A handler whose level is at least the request's level takes it. For example, level 2
        // handles a level-1 request but forwards a level-3 one.
        if (getLevel() >= request.getLevel()) {
            process(request);
        } else if (nextHandler != null) {
            nextHandler.handle(request);
        } else {
            // No handler in the chain could take the request, so its error is reported instead.
            sendStatistics(request);
        }
    }

    protected boolean prepare(ChallengeRequest request) {
        if(request==null)
            return false;
        // Fields are assigned as each check passes, so a later null still leaves the earlier
        // fields updated.
        this.request = request;
        context = request.getContext();
        if(context==null)
            return false;
        config = request.getConfig();
        if(config==null)
            return false;
        return true;
    }

    @Override
    public void sendStatistics(ChallengeRequest request) {
        WebViewHolder webViewHolder = request.getWebViewHolder();
        GtLog.d(TAG,request.getError().toString());
        webViewHolder.showError(request.getError().getMessage());
        if (!TextUtils.isEmpty(PendingReport.pendingData)) {
            StatisticsReporter.report(PendingReport.pendingData,
                    request.getChallengeInfo().getGt(), request.getChallengeInfo().getChallenge());
            // Cleared after sending so the same pending data is reported only once.
            PendingReport.pendingData = "";
        }
    }

    public void notifyStatistics(ChallengeRequest request) {
        ResultBean resultBean = request.getResultBean();
        JSONObject jsonObject = new JSONObject();
        try {
            // Promotes t and g to "1" when a is "1" but both are still "0".
            if ("1".equals(resultBean.getA()) && "0".equals(resultBean.getT()) &&
                    "0".equals(resultBean.getG())) {
                resultBean.setG("1");
                resultBean.setT("1");
            }
            if ("success".equals(resultBean.getRe())) {
                resultBean.setR("1");
            }
            if (!"0".equals(resultBean.getA1())) {
                jsonObject.put("gt", resultBean.getGt());
                jsonObject.put("challenge", resultBean.getChallenge());
                jsonObject.put("success", resultBean.getSuccess());
            }
            jsonObject.put("a1", resultBean.getA1());
            // Each field is added only while every earlier one is not "0". For example, t="1" and
            // g="0" add t and g but stop before a.
            if (!"0".equals(resultBean.getA1()) && !"false".equals(resultBean.getSuccess())) {
                jsonObject.put("t", resultBean.getT());
                if (!"0".equals(resultBean.getT())) {
                    jsonObject.put("g", resultBean.getG());
                    if (!"0".equals(resultBean.getG())) {
                        jsonObject.put("a", resultBean.getA());
                        if (!"0".equals(resultBean.getA())) {
                            jsonObject.put("r", resultBean.getR());
                            if (!"0".equals(resultBean.getR())) {
                                jsonObject.put("re", resultBean.getRe());
                            }
                        }
                    }
                }
            }
            if (request.getError() != null) {
                jsonObject.put("error", request.getError().getCode());
            }
            StatisticsSender.send(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the listener may get a partly filled object. config
        // stays null until prepare sets it.
        if (config != null) {
            if (config.getListener() != null) {
                config.getListener().onStatistics(jsonObject.toString());
            }
        }
    }
}
