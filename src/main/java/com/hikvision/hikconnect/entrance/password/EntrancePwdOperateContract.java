/*
 * Pairs the presenter and view interfaces of the password screen; the activity implements View,
 * and the presenter's observers call its methods to update hints, show errors and report the save.
 */
package com.hikvision.hikconnect.entrance.password;

import com.videogo.app.BaseContract;

public class EntrancePwdOperateContract {
    interface Present extends BaseContract.Presenter {
    }

    interface View extends BaseContract.View {
        void refreshHints();

        void showError(int errorCode);

        void onPasswordSaved();

        void onOperationFailed();

        void setOldSafePwd(String oldSafePwd);

        void clearPwdInput();
    }
}
