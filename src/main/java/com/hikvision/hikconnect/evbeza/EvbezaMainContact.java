package com.hikvision.hikconnect.evbeza;

import com.videogo.app.BaseContract;
import com.videogo.pyronix.bean.PyronixInfo;

/** The alarm panel's main page: what its presenter tells the screen. */
public interface EvbezaMainContact {

    interface Present extends BaseContract.Presenter {
    }

    interface EvbezaMainView extends BaseContract.View {
        void showLoading();

        void showInfo(PyronixInfo evbezaInfo);

        void showLoadFailure(String failCode);

        void refreshList(PyronixInfo evbezaInfo);

        void showSetCanceled();
    }
}
