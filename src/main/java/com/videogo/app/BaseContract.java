package com.videogo.app;

import android.content.Context;

/** What every presenter's view offers. */
public interface BaseContract {

    interface View {
        Context getHostContext();

        void showWaitingDialog();

        void dismissWaitingDialog();

        void showToast(String text);
    }

    interface Presenter {
    }
}
