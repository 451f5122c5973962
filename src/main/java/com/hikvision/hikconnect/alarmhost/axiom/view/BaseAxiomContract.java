package com.hikvision.hikconnect.alarmhost.axiom.view;

import com.videogo.app.BaseContract;

/** What the alarm hub's screens and presenters share. */
public class BaseAxiomContract {

    public interface BaseView extends BaseContract.View {
        void showToast(int resId);
    }

    public interface Presenter extends BaseContract.Presenter {
    }
}
