package com.videogo.scan.dispatch;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.reactnative.ShareReactService;

/**
 * A user's share code (the code of the account's profile): the devices to share with that user
 * are chosen on the share page, which the code's id opens. Needs a signed-in user.
 */
public class DeviceShareDispatcher extends QRCodeDispatcher {

    private final String qrCodeId;

    public DeviceShareDispatcher(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }


    @Override
    public boolean isLoginStateMatched(int loginState) {
        return loginState == 1;
    }

    @Override
    public void execute(Activity activity, boolean returnAfterSuccess) {
        ShareReactService shareService = ARouter.getInstance().navigation(ShareReactService.class);
        if (shareService != null) {
            shareService.deviceShareByQrCode(activity, qrCodeId);
        }
        if (returnAfterSuccess) {
            activity.finish();
        }
    }
}
