/*
 * Handles the title-bar right button of the port settings screen as a two-state toggle. In view
 * mode (0) a press switches the activity to edit mode (1). In edit mode it checks the domain,
 * username and password in that order and stops at the first failure with a toast. When all checks
 * pass and the domain differs from the stored old domain, it shows a wait dialog and sends the
 * domain for the device serial, passing the reply to ShareDeviceSettingPortActivity$3.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.text.TextUtils;
import android.view.View;

import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;

import unnamed.AccountDeviceRepository;
import unnamed.R;

final class ShareDeviceSettingPortActivity$2 implements View.OnClickListener {
    ShareDeviceSettingPortActivity$2(ShareDeviceSettingPortActivity shareDeviceSettingPortActivity) {
        this.activity = shareDeviceSettingPortActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 counts as edit mode, so this press acts as save.
        if (activity.editMode == 0) {
            activity.setEditMode(1);
        } else {
            String domain = activity.mDomainNameEdt.getText().toString();
            if (TextUtils.isEmpty(domain)) {
                activity.showToast(R.string.domain_port_error1);
            } else if (domain.length() < 6 || domain.length() > 32) {
                activity.showToast(R.string.domain_port_error4);
            } else if (String.valueOf(domain.charAt(domain.length() - 1)).equals("-")) {
                activity.showToast(R.string.domain_port_error2);
            } else {
                String username = activity.mUsernameEdt.getText().toString();
                // The password is trimmed but the username is not, so a username made only of
                // spaces passes the empty check.
                String password = activity.mPasswordEdt.getText().toString().trim();

                if (TextUtils.isEmpty(username)) {
                    activity.showToast(R.string.kErrorDeviceUserNameNull);
                } else if (TextUtils.isEmpty(password)) {
                    activity.showToast(R.string.kErrorApplicationPasswordNull);
                } else {
                    String oldDomain = activity.deviceInfo.getOldDomain();
                    activity.deviceInfo.getDeviceInfoExt().getHiddnsInfo();
                    // With an unchanged domain no request is made, so edits to username or
                    // password alone are not sent anywhere.
                    if (domain.equals(oldDomain)) {
                        //没有修改
                        activity.setEditMode(0);
                    } else {
                        BizFactory.create(IDeviceBiz.class);
                        activity.showWaitDialog();
                        // The domain is handed to the result handler so it can write the new value
                        // into the local device info on success.
                        AccountDeviceRepository.setShareDeviceHiddns(activity.deviceInfo.getDeviceSerial(), domain)
                                .asyncGet(new ShareDeviceSettingPortActivity$3(activity, domain));
                    }
                }
            }
        }
    }

    final ShareDeviceSettingPortActivity activity;
}
