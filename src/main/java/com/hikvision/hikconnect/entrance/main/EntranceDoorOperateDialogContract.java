package com.hikvision.hikconnect.entrance.main;

import com.videogo.app.BaseContract;

/** Pairs the door operate dialog with its presenter. */
public interface EntranceDoorOperateDialogContract {

    interface Presenter extends BaseContract.Presenter {
        /** Opens (state 1) or closes (state 0) the door with the typed door password. */
        void operateDoor(String password);

        /** Sends the failed operation again with the same password. */
        void retry();

        /** Checks the device verification code before a door password is set. */
        void checkPassword(String code);
    }

    interface View extends BaseContract.View {
        void onOpenSucceeded();

        void onCloseSucceeded();

        void onOperationSucceeded();

        void showOpenError(int errorCode);

        void showCloseError(int errorCode);

        void showPasswordError(int errorCode);
    }
}
