/*
 * Lets the user choose a new safe-mode password, sends it with the already verified old one to the
 * server, and updates the cached device record with the outcome. onCreate reads the device id and
 * old password from the extras and enables the complete button at 6 or more characters. onClick
 * rejects weak inputs, stores the accepted value in the newPassword field and asks for
 * confirmation. Confirming runs handleModifyDeviceSafeModePwd, which calls
 * /api/device/updateEncrypt on a background thread. The worker posts an empty reply, a returned
 * string or a network error code to ResultHandler, which runs on the main thread, hides the
 * loading dialog and updates the record and the UI.
 */
package com.hikvision.hikconnect.devicesetting.safemode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.InputFilterOnlyLetterAndDigitChar;

import unnamed.ActivityStackManager;
import unnamed.ApiClientHolder;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ResourceIds;

public class SetNewSafeModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name given to the worker thread so it can be told apart while running.
     */
    private static final String MODIFY = "Modify Thread";
    /**
     * Message codes sent from the worker to ResultHandler: 0 for an empty or null reply, 1 for a
     * caught network exception, 2 when the reply carries a non-empty string.
     */
    private static final int SETSAFEMODE_SUCCESS = 0;
    private static final int SETSAFEMODE_FAILED = 1;
    private static final int SETSAFEMODE_ERROR = 2;

    private Button cancelBtn;
    Button completeBtn;
    private EditText passwordEt;

    String deviceId = null;
    /**
     * Plain old password handed over by CheckOldSafeModeActivity; it is sent to the server as-is.
     */
    String oldPassword = null;
    /**
     * Written only on the UI thread just before the confirmation dialog, then read by the worker
     * thread for the request and by ResultHandler when saving.
     */
    String newPassword;
    Dialog loadingDialog;
    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper,
     * where UI calls are allowed.
     */
    ResultHandler resultHandler;
    /**
     * Stays null when no local record exists; ResultHandler writes the new password and status
     * through it.
     */
    DeviceInfoEx deviceInfoEx = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.device_set_new_safe_mode);

        ActivityStackManager.getInstance().addActivity(getLocalClassName(), this);
        resultHandler = new ResultHandler();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!= null) {
            deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            oldPassword = bundle.getString("com.videogo.EXTRA_OLD_SAFE_PWD");
        }
        DeviceInfoExt deviceInfoExt = (DeviceInfoExt) DeviceManager.getDevice(this.deviceId).local();
        if (deviceInfoExt == null) {
            Logger.logError("SetNewSafeModeActivity", "mDeviceInfoEx null");
            this.showToast(ResourceIds.StringRes.device_have_not_added);
            this.finish();
        } else {
            deviceInfoEx = deviceInfoExt.getDeviceInfoEx();
        }

        cancelBtn = (Button) findViewById(ResourceIds.IdRes.cancel_btn);
        completeBtn = (Button) findViewById(ResourceIds.IdRes.complete_btn);
        passwordEt = ((EditText)findViewById(ResourceIds.IdRes.new_safemode_passwd_et));
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while the request is running;
        // ResultHandler hides it.
        loadingDialog.setCancelable(false);

        cancelBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);

        // Same filters as the old-password screen: letters and digits only, then a 12-character
        // cap.
        passwordEt.setFilters(new InputFilter[] {new InputFilterOnlyLetterAndDigitChar(),
                new InputFilter.LengthFilter(12)});

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // Uses the same 6-character threshold as the old-password screen, only with a
                // different enabled colour.
                if (!TextUtils.isEmpty(password) && password.length() >= 6) {
                    completeBtn.setClickable(true);
                    completeBtn.setTextColor(getResources().getColor(ResourceIds.ColorRes.c12));
                } else {
                    completeBtn.setClickable(false);
                    completeBtn.setTextColor(getResources().getColor(ResourceIds.ColorRes.gray_text));
                }
            }
        });
        completeBtn.setClickable(false);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, ResourceIds.AnimRes.fade_down);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds.IdRes.cancel_btn) {
            this.onBackPressed();
        } else if(v.getId() == ResourceIds.IdRes.complete_btn) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard first so the dialogs and toasts that follow are not covered by
            // it.
            inputMethodManager.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);

            String newPassword = passwordEt.getText().toString();

            // Upper-casing makes this check case-insensitive, so "abcdef" and "AbCdEf" are both
            // refused. The dialog then clears the field and puts focus back on it.
            if(newPassword.toUpperCase().equals("ABCDEF")) {
                new AlertDialog.Builder(this).setMessage(ResourceIds.StringRes.hc_add_not_allow_abcdef)
                        .setPositiveButton(ResourceIds.StringRes.hc_public_certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                passwordEt.setText("");
                                if (!SetNewSafeModeActivity.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                                passwordEt.requestFocus();
                            }
                        }).create().show();
                return;
            }

            boolean isValid = true;
            // When isAllSameCharacter reports true, for example for "aaaaaa", the value is
            // refused. The text stays in the field, which gets focus with the cursor at the
            // selection end.
            if (ValidateUtil.isAllSameCharacter(newPassword)) {
                this.showToast(ResourceIds.StringRes.modify_safemode_new_same_character);
                isValid = false;
            }

            if (!isValid) {
                passwordEt.requestFocus();
                passwordEt.setSelection(passwordEt.getSelectionEnd());
            } else {
                // The local variable shadows the field, and the field is updated only here, after
                // validation, so a rejected entry never reaches the request.
                this.newPassword = newPassword;
                // 自定义新的确认提示框
                AlertDialog.Builder builder = new AlertDialog.Builder(SetNewSafeModeActivity.this);
                builder.setMessage(getString(ResourceIds.StringRes.modify_device_password_dialog_tv));
                builder.setNegativeButton(getString(ResourceIds.StringRes.hc_public_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!SetNewSafeModeActivity.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                builder.setPositiveButton(getString(ResourceIds.StringRes.hc_public_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!SetNewSafeModeActivity.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                                // The dismiss is skipped while the activity is finishing, but the
                                // request starts in either case.
                                handleModifyDeviceSafeModePwd();
                            }
                        });
                // 创建对话框对象
                AlertDialog mDialog = builder.create();
                // 弹出提示框
                mDialog.show();
            }
        }
    }

    private void handleModifyDeviceSafeModePwd() {
        // Without a network the request is skipped and the loading dialog never appears.
        if (!ValidateUtil.isNetworkAvailable()) {
            showToast(ResourceIds.StringRes.verify_user_name_fail_network_exception);
            return;
        }
        // Shown before the thread starts; each message the worker sends leads ResultHandler to
        // dismiss it.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(SetNewSafeModeActivity.MODIFY);
                try {
                    String featurecode = LocalInfo.getInstance().getFeatureCode();
                    ApiClientHolder apiClientHolder = ApiClientHolder.getInstance();
                    UpdateDevEncrypt updateDevEncrypt = new UpdateDevEncrypt();
                    updateDevEncrypt.setDeviceSerial(deviceId);
                    updateDevEncrypt.setFeaturCode(featurecode);
                    updateDevEncrypt.setIsEncrypt(2);
                    updateDevEncrypt.setOldPassword(oldPassword);
                    updateDevEncrypt.setPassword(newPassword);
                    updateDevEncrypt.setValidateCode("");
                    // Blocking request made off the main thread; the reply object is turned into a
                    // string that decides which message is sent.
                    Object result = apiClientHolder.apiClient.request(new UpdateDevEncryptReq().buidParams(updateDevEncrypt),
                            "/api/device/updateEncrypt", new UpdateDevEncryptResp());
                    String encryptPasswd = result != null ? result.toString() : null;
                    // A non-empty reply string is handed to ResultHandler as SETSAFEMODE_ERROR
                    // with the string attached; a null or empty reply is sent as
                    // SETSAFEMODE_SUCCESS.
                    if (!TextUtils.isEmpty(encryptPasswd)) {
                        if (resultHandler != null) {
                            Message msg = resultHandler.obtainMessage();
                            msg.what = SETSAFEMODE_ERROR;
                            msg.obj = encryptPasswd;
                            resultHandler.sendMessage(msg);
                        }
                        Logger.logError("SetNewSafeModeActivity", "encryptPasswd received");
                    } else {
                        if(resultHandler != null) {
                            Message msg = resultHandler.obtainMessage();
                            msg.what = SETSAFEMODE_SUCCESS;
                            resultHandler.sendMessage(msg);
                        }
                    }
                } catch (VideoGoNetSDKException e) {
                    if (resultHandler != null) {
                        Message msg = resultHandler.obtainMessage();
                        msg.what = SETSAFEMODE_FAILED;
                        msg.arg1 = e.getErrorCode();
                        resultHandler.sendMessage(msg);
                    }
                }
            }
        }).start();

    }

    /**
     * Runs on the main thread and turns each worker outcome into record updates, dialogs or
     * navigation, reading newPassword, deviceId and deviceInfoEx from the activity.
     */
    final class ResultHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            // Dismissed first for every outcome so the screen becomes usable again.
            loadingDialog.dismiss();
            switch (msg.what) {
                case SETSAFEMODE_SUCCESS:
                    // Rebuilds the cached encrypted password as a double MD5 of the plain text,
                    // the same way CheckOldSafeModeActivity checks it, so a later check with the
                    // new password matches.
                    String passwd = MD5Util.md5(MD5Util.md5(newPassword));
                    deviceInfoEx.setPassword(newPassword);
                    deviceInfoEx.getStatusInfo().setEncryptPwd(passwd);
                    deviceInfoEx.getStatusInfo().save();
                    // Also saves the plain password under the device id, passing along the
                    // device's change-safe-password support flag.
                    DevPwdUtil.savePassword(deviceId, newPassword, deviceInfoEx.getDeviceSupport().getSupportChangeSafePasswd());
                    showToast(ResourceIds.StringRes.modify_safemode_new_sucess_tx);
                    // RESULT_OK makes CheckOldSafeModeActivity finish as well.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case SETSAFEMODE_ERROR:
                    // The returned string replaces the cached encrypted password and is saved,
                    // while the user is shown the failure message.
                    String encryptPasswd = msg.obj.toString();
                    deviceInfoEx.getStatusInfo().setEncryptPwd(encryptPasswd);
                    deviceInfoEx.getStatusInfo().save();
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetNewSafeModeActivity.this);
                    builder.setMessage(getString(ResourceIds.StringRes.modify_safemode_new_fail_tx));
                    // The positive button, labelled cancel, closes this screen without setting a
                    // result, so the old-password screen stays open.
                    builder.setPositiveButton(getString(ResourceIds.StringRes.hc_public_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    // Retry only closes the dialog; the typed password stays in the field, and
                    // pressing complete again starts a new request.
                    builder.setNegativeButton(getString(ResourceIds.StringRes.hc_public_retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // 创建对话框对象
                    AlertDialog mDialog = builder.create();
                    // 弹出提示框
                    mDialog.show();
                    break;
                case SETSAFEMODE_FAILED:
                    // Two specific error codes hand this activity to ActivityUtilsService through
                    // ARouter; any other code shows a toast with the number and logs it.
                    switch (msg.arg1) {
                        // Code 106002 calls initialize on the routed service with this activity.
                        case 106002:
                        {
                            ARouter.getInstance().navigation(ActivityUtilsService.class).initialize(SetNewSafeModeActivity.this);
                            break;
                        }

                        // Code 99997 calls closeActivity on the routed service with this activity.
                        case 99997:
                        {
                            ARouter.getInstance().navigation(ActivityUtilsService.class).closeActivity(SetNewSafeModeActivity.this);
                            break;
                        }

                        // For example, code 12345 shows the fail-prefix toast formatted with 12345
                        // and logs the same number.
                        default:
                            showToast(ResourceIds.StringRes.modify_safemode_new_fail_prex_tx, msg.arg1);
                            Logger.logError("SetNewSafeModeActivity", "handleRegisterFail->unkown error, errCode:" + msg.arg1);
                            break;
                    }
                    break;
            }
        }
    }
}
