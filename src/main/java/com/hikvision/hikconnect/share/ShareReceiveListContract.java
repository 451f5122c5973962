package com.hikvision.hikconnect.share;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

/** The received-shares page and its presenter. */
public interface ShareReceiveListContract {

    interface Presenter extends BaseContract.Presenter {
        void loadShareList(boolean refresh);

        void acceptShare(ShareReceiveInfo shareInfo);

        void rejectShare(ShareReceiveInfo shareInfo);
    }

    interface View extends BaseContract.View {
        /** isHeader is true once the last page has arrived. */
        void showReceiveList(List<ShareReceiveInfo> list, boolean isHeader);

        void showLoadError();

        void updateListAndNotify(List<ShareReceiveInfo> list);

        void refreshListAdapter(List<ShareReceiveInfo> list);
    }
}
