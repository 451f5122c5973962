/*
 * Stand-in for the captcha SDK's verification request: the registration's challenge, the level a
 * handler must have to answer it, the error that stopped it, and the report of its steps.
 */
package com.geetest.sdk;

import android.content.Context;

import com.geetest.sdk.model.beans.ResultBean;

public class ChallengeRequest {

    /** A challenge: the captcha's id (gt) and this verification's challenge. */
    public static class ChallengeInfo {
        private final String gt;
        private final String challenge;

        ChallengeInfo(String gt, String challenge) {
            this.gt = gt;
            this.challenge = challenge;
        }

        public String getGt() {
            return gt;
        }

        public String getChallenge() {
            return challenge;
        }
    }

    /** Why a verification failed. */
    public static class Error {
        private final String code;
        private final String message;

        Error(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return code + ": " + message;
        }
    }

    private final int level;
    private final Context context;
    private final GT3ConfigBean config;
    private final WebViewHolder webViewHolder;
    private final ChallengeInfo challengeInfo;
    private final Error error;
    private final ResultBean resultBean = new ResultBean();

    ChallengeRequest(int level, Context context, GT3ConfigBean config, WebViewHolder webViewHolder,
                     String gt, String challenge, String errorCode, String errorMessage) {
        this.level = level;
        this.context = context;
        this.config = config;
        this.webViewHolder = webViewHolder;
        this.challengeInfo = new ChallengeInfo(gt, challenge);
        this.error = errorCode == null ? null : new Error(errorCode, errorMessage);
    }

    public int getLevel() {
        return level;
    }

    public Context getContext() {
        return context;
    }

    public GT3ConfigBean getConfig() {
        return config;
    }

    public WebViewHolder getWebViewHolder() {
        return webViewHolder;
    }

    public ChallengeInfo getChallengeInfo() {
        return challengeInfo;
    }

    public Error getError() {
        return error;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }
}
