package com.hikvision.hikconnect.login;

/** The splash's view as its presenter drives it. */
public interface LoadingContract {

    interface LoadingView {
        /** The login failed with the cloud's or the network's error code. */
        void onLoginFailed(int failedCode, boolean isFromAccountLogin);

        void onLoginSuccess(boolean isFromAccountLogin);

        /** Nothing to log in with: the splash goes on without a session. */
        void onSplashFinished();
    }
}
