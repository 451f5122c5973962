/*
 * Holds the password-flow state that the activity and its observer classes share: the current
 * mode, the first entry of a new password, the device and the view. The fields are package-private
 * so those classes read and change them directly.
 */
package com.hikvision.hikconnect.entrance.password;

import android.content.Context;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.model.device.DeviceInfoExt;

public class EntrancePwdOperatePresent extends BasePresenter implements EntrancePwdOperateContract.Present {

    /**
     * Set in mode 1, compared with the confirmation in mode 2, and reset to empty when the flow
     * returns to mode 0.
     */
    String firstPwd;
    /**
     * 0 验证当前密码 1 输入新密码 2 输入确认密码
     */
    int mode = 0;
    DeviceInfoExt device;
    Context context;
    EntrancePwdOperateContract.View view;
    IEntraceGuardBiz guardBiz;

    public EntrancePwdOperatePresent(EntrancePwdOperateContract.View view, DeviceInfoExt device, Context context) {
        super(view);
        this.device = device;
        this.view = view;
        this.context = context;
        // Business object used for the non-ISAPI verify and save requests.
        guardBiz = BizFactory.create(IEntraceGuardBiz.class);
    }

    /**
     * True only when a device is set and its acsPasswd flag is 1, which is the value both save
     * observers write after a successful save.
     */
    public final boolean hasPassword() {
        return device != null && device.getStatusInfo().getOptionals().getAcsPasswd() == 1;
    }
}
