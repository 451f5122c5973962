/*
 * Runs the screen that turns on a device's encryption with a password the user types. onCreate
 * loads the local device record named by the "deviceID" extra and closes at once if none exists.
 * Save checks the input, then on a worker thread calls setDeviceEncrypt with flag 1, stores the
 * password on the device object and through DevPwdUtil, and saves a doubled MD5 of it with the
 * encrypt flag set. It then waits 5 seconds and posts message 0; a server failure posts 1 with its
 * error code instead. Leaving the password field runs LocalValidate and posts 3 on failure, and
 * PasswordHandler turns each message into a toast, navigation or finish.
 */
package com.hikvision.hikconnect.devicesetting.encrypt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalValidate;
import com.videogo.util.MD5Util;

import unnamed.ResourceIds;
import unnamed.LocalInfo;
import unnamed.Logger;
import unnamed.LoadingDialog;
import unnamed.DeviceSettingManager;

/**
 * 设置设备加密密码界面
 */
public class DeviceEncryptPasswordActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Taken from the local record in onCreate. The save thread writes the new password and encrypt
     * status into it.
     */
    DeviceInfoEx deviceInfoEx = null;

    private Button cancelBtn = null;

    private EditText passwordEt = null;

    private LoadingDialog loadingDialog = null;

    private Button saveBtn = null;

    protected String password = null;

    private static final String TAG = "DeviceEncryptPasswordSetting";

    /**
     * 本地密码检验类
     */
    private LocalValidate localValidator = null;

    /**
     * Created in onCreate only after the device record is found. If onCreate exits early, it stays
     * null and sendHandlerMessage posts nothing.
     */
    private PasswordHandler handler = null;
    private Toast toast = null;

    String deviceId = null;

    private LocalInfo encryptManager = null;

    @Override
    public void onCreate(Bundle paramBundle) {
        setRequestedOrientation(1);
        super.onCreate(paramBundle);
        setContentView(ResourceIds.layout.device_encrypt_password_page);

        Intent intent = getIntent();
        DeviceInfoExt deviceInfoExt = null;
        if (intent != null) {
            // This screen reads "deviceID", not the "device_id" key used by the close screen.
            deviceId = intent.getStringExtra("deviceID");
            deviceInfoExt = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();
        }
        // With no local record there is nothing to update, so the activity finishes before any
        // view is bound.
        if (deviceInfoExt == null) {
            finish();
            return;
        }
        deviceInfoEx = deviceInfoExt.getDeviceInfoEx();

        handler = new PasswordHandler();
        localValidator = new LocalValidate();
        encryptManager = LocalInfo.getInstance();

        cancelBtn = (Button) findViewById(ResourceIds.id.cancel_btn);
        passwordEt = (EditText) findViewById(ResourceIds.id.password_et);
        // The password is validated again whenever the field loses focus, not only on save.
        passwordEt.setOnFocusChangeListener(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        saveBtn = (Button) findViewById(ResourceIds.id.password_save_btn);
        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.cancel_btn) {
            finish();
        } else if (v.getId() == ResourceIds.id.password_save_btn) {
            boolean checked = true;

            // 关闭输入法
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before validation so the toasts are not covered.
            imm.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
            final String password = passwordEt.getText().toString();
            // 校验密码是否为空
            if ("".equals(password)) {
                checked = false;
                showToast(ResourceIds.string.encrypt_password_is_null);
            } else if (isPasswordTooShort(password)) {
                checked = false;
                showToast(ResourceIds.string.password_too_short);
            } else if (password.contains(" ")) {
                checked = false;
                showToast(ResourceIds.string.pwd_is_empty);
            }

            if (!checked) {
                // Puts focus back on the field with the cursor at the current selection end so the
                // user can correct the input.
                passwordEt.requestFocus();
                passwordEt.setSelection(passwordEt.getSelectionEnd());
                return;
            } else {
                // Connectivity is checked only after local validation passes.
                if (!NetworkManager.getInstance().getNetworkState().isConnected) {
                    showToast(ResourceIds.string.save_encrypt_password_fail_network_exception);
                    return;
                }
                loadingDialog.show();

                Thread thread = new Thread() {
                    public final void run() {
                        try {
                            // Flag 1 with the new password and a null code asks the server to turn
                            // encryption on.
                            DeviceSettingManager.getInstance()
                                    .setDeviceEncrypt(deviceId, 1,
                                            password, null);
                            String pwd = password;
                            // Local state is updated only after the server call returns without
                            // throwing.
                            deviceInfoEx.setPassword(pwd);

                            DevPwdUtil.savePassword(deviceId, password, deviceInfoEx.getDeviceSupport().getSupportChangeSafePasswd());
                            // MD5 is applied twice to the plain password, and that result is what
                            // the status record stores.
                            String reg = MD5Util.md5(MD5Util.md5(password));

                            // 修改数据库保存的设备密码
                            deviceInfoEx.getStatusInfo().setEncryptPwd(reg);
                            // 修改本地缓存
                            deviceInfoEx.getStatusInfo().setIsEncrypt(1);
                            deviceInfoEx.getStatusInfo().save();
                            // The loading dialog stays up through this wait, because it is
                            // dismissed only when message 0 arrives.
                            try {
                                // 等待5秒后再通知结果
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendHandlerMessage(0, 0);
                        } catch (VideoGoNetSDKException localVideoGoNetSDKException) {
                            Logger.logError(TAG,
                                    "save password fail, errCode:"
                                            + localVideoGoNetSDKException.getErrorCode());
                            // The SDK error code travels in arg1 for PasswordHandler to map.
                            sendHandlerMessage(1, localVideoGoNetSDKException.getErrorCode());
                        }
                    }
                };
                thread.start();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == passwordEt) {
            if (!hasFocus) {
                try {
                    LocalValidate.validatePassword(passwordEt.getText().toString());
                } catch (ExtraException e) {
                    Logger.logError(TAG,
                            "validateUser-> local validate password fail, error code:"
                                    + e.getErrorCode());
                    sendHandlerMessage(3, e.getErrorCode());
                    return;
                }
            }
        }
    }

    /**
     * Runs on the main thread. Message 0 ends a successful save, 1 carries a server error code,
     * and 3 carries a local validation code.
     */
    final class PasswordHandler extends Handler {
        @Override
        public final void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                case 0:
                    loadingDialog.dismiss();
                    showToast(ResourceIds.string.save_encrypt_password_success);
                    finish();
                    break;
                case 1:
                    loadingDialog.dismiss();

                    int errCode = paramMessage.arg1;

                    switch (errCode) {
                        // Two codes go to ActivityUtilsService (initialize or closeActivity)
                        // instead of showing a toast.
                        case 106002:
                            ARouter.getInstance().navigation(ActivityUtilsService.class).initialize(
                                    DeviceEncryptPasswordActivity.this);
                            break;

                        case 105002:
                            showToast(ResourceIds.string.save_encrypt_password_fail);
                            break;

                        case 99997:
                            ARouter.getInstance().navigation(ActivityUtilsService.class).closeActivity(DeviceEncryptPasswordActivity.this);
                            break;

                        case 99991:
                            showToast(ResourceIds.string.save_encrypt_password_fail_network_exception);
                            break;

                        default:
                            showToast(ResourceIds.string.hc_public_operational_fail, errCode);
                            Logger.logError(TAG, "unknown error, errCode:" + errCode);
                            break;
                    }
                    break;

                case 3:
                    int errCode_ = paramMessage.arg1;
                    // Each known validation code picks its own toast. Unknown codes show a generic
                    // failure with the code and are logged.
                    switch (errCode_) {
                        case 410017:
                            showToast(ResourceIds.string.confirm_password_is_null);
                            break;
                        case 410012:
                            showToast(ResourceIds.string.password_is_null);
                            break;
                        case 410014:
                            showToast(ResourceIds.string.password_too_long);
                            break;
                        case 410013:
                            showToast(ResourceIds.string.password_too_short);
                            break;
                        case 410018:
                            showToast(ResourceIds.string.password_no_equals);
                            break;
                        case 410015:
                            showToast(ResourceIds.string.password_same_character);
                            break;
                        default:
                            showToast(ResourceIds.string.hc_public_operational_fail, errCode_);
                            Logger.logError(TAG, "unknown error, errCode:" + errCode_);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns true only when validatePassword throws with code 410013. Passing validation or any
     * other failure, such as a too-long password, returns false, so save does not block on those.
     */
    private static boolean isPasswordTooShort(String pwd) {
        try {
            LocalValidate.validatePassword(pwd);
        } catch (ExtraException e) {
            return e.getErrorCode() == 410013;
        }
        return false;
    }

    /**
     * Posts what and para as arg1 to PasswordHandler, and does nothing while the handler is null.
     */
    final void sendHandlerMessage(int what, int para) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = para;
            handler.sendMessage(msg);
        }
    }
}
