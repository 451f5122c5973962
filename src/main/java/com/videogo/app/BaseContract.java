package com.videogo.app;

import android.content.Context;

/** What every presenter's view offers. */
public interface BaseContract {

    interface View {
        /** The context the view shows in: the view itself when it is a screen. */
        default Context getHostContext() {
            return (Context) this;
        }

        void showWaitingDialog();

        void dismissWaitingDialog();

        void showToast(String text);
    }

    interface Presenter {
    }
}
