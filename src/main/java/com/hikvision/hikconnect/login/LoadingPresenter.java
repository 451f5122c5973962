package com.hikvision.hikconnect.login;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.LogoutTask;

/** Logs the saved account in at launch and tells the splash how it went. */
public class LoadingPresenter {

    private final LoadingContract.LoadingView view;

    public LoadingPresenter(LoadingContract.LoadingView view) {
        this.view = view;
    }

    /**
     * With a saved login the account logs in again; refreshSession marks a login that renews the
     * session after the fingerprint check. Without a saved login the splash simply finishes.
     */
    public void login(final boolean refreshSession) {
        LogoutTask.create().asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(LoginRespV3 result, From from) {
                if (result == null) {
                    view.onSplashFinished();
                } else {
                    view.onLoginSuccess(refreshSession);
                }
            }

            @Override
            public void onError(VideoGoNetSDKException error) {
                view.onLoginFailed(error.getErrorCode(), refreshSession);
            }
        });
    }
}
