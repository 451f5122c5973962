/*
 * Receives the result of the domain update request. On error it closes the wait dialog and shows a
 * message chosen by error code. On success it writes the new domain into the activity's device
 * info and then logs in to the device with the username and password read from the edit fields at
 * that moment. The login callback closes the dialog, saves the hiddns info or shows the error, and
 * returns the activity to view mode. The activity's fields are shared state that this handler
 * reads and changes.
 */
package com.hikvision.hikconnect.devicesetting.share;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.LocalInfo;
import unnamed.R;

final class ShareDeviceSettingPortActivity$3 extends AsyncListener {
    ShareDeviceSettingPortActivity$3(ShareDeviceSettingPortActivity shareDeviceSettingPortActivity, String domain) {
        this.activity = shareDeviceSettingPortActivity;
        this.domain = domain;
    }

    @Override
    public final void onError(Throwable object) {
        VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) object;
        super.onError(videoGoNetSDKException);
        activity.dismissWaitDialog();
        // Three codes get their own messages; any other code is formatted into the generic failure
        // text, so the number itself is shown.
        if (videoGoNetSDKException.getErrorCode() == 102025) {
            activity.showToast(R.string.device_domain_repeat);
        } else if (videoGoNetSDKException.getErrorCode() == 102000) {
            activity.showToast(R.string.device_not_exit);
        } else if (videoGoNetSDKException.getErrorCode() == 99994) {
            activity.showToast(R.string.hiddns_parameter_error);
        } else {
            activity.showToast(R.string.detail_modify_fail, videoGoNetSDKException.getErrorCode());
        }
    }

    /**
     * Runs from the login callback; setEditMode(0) runs in both branches, so the fields lock again
     * whether login succeeded or failed.
     */
    private void onLoginResult(int errorCode, boolean success) {
        activity.dismissWaitDialog();
        if (success) {
            activity.deviceInfo.getDeviceInfoExt().getHiddnsInfo().save();
            activity.showToast(R.string.detail_modify_success);
            // Records the serial of the device just changed in the shared LocalInfo singleton.
            LocalInfo.getInstance().deviceSerial = activity.deviceInfo.getDeviceSerial();
        } else {
            WidgetHelper.showError(activity, errorCode);
        }
        activity.setEditMode(0);
    }

    @Override
    public final void onResult(Object object, From from) {
        // The domain is set before login, so the deviceInfo passed to loginDevice already carries
        // the new value.
        activity.deviceInfo.getDeviceInfoExt().getDeviceInfo().setDeviceDomain(domain);
        String username = activity.mUsernameEdt.getText().toString();
        // Trimmed the same way as during validation, so the password that passed the check is the
        // one sent.
        String password = activity.mPasswordEdt.getText().toString().trim();
        HcNetCtrlInstance.INSTANCE.loginDevice(this.activity.deviceInfo, username, password, (errorCode, success) -> this.onLoginResult(errorCode, success));
    }

    final ShareDeviceSettingPortActivity activity;
    final String domain;
}
