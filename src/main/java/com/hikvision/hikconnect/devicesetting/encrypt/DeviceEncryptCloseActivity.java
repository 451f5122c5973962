/*
 * Runs the screen that turns off a device's encryption after the user enters an SMS verification
 * code. onCreate reads the share mode and device id from the intent, loads the local device record
 * and builds the view, and building the view at once asks the server to send a code. Each network
 * call runs on its own worker thread and reports back through sendHandlerMessage to CloseHandler
 * on the main thread. A successful code request starts a one-second timer that counts the
 * reacquire button down through messages 1000 and 1001. Submitting the code calls setDeviceEncrypt
 * with flag 0, clears the local encrypt flag and returns RESULT_OK; onDestroy cancels the timer
 * and drops queued messages.
 */
package com.hikvision.hikconnect.devicesetting.encrypt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.common.NetworkManager;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ResourceIds;
import unnamed.ApiClientHolder;
import unnamed.Logger;
import unnamed.LoadingDialog;
import unnamed.DeviceSettingManager;

/**
 * 设备加密关闭页面
 */
public class DeviceEncryptCloseActivity extends BaseActivity implements
    View.OnClickListener {

    /**
     * Views are bound in initView. This activity is the click listener for all three buttons.
     */
    private Button cancelBtn = null;
    private Button finishBtn = null;
    private Button reacquireBtn = null;
    private TextView verifyHardwareTipTv = null;
    private EditText phoneNoEt = null;

    /**
     * Read from the "device_id" extra. Used both for the local record lookup and for the server
     * call that turns encryption off.
     */
    String deviceId = null;
    /**
     * Created in onCreate. sendHandlerMessage does nothing while this is null, and onDestroy
     * clears its queue.
     */
    protected Handler handler = null;

    private LoadingDialog loadingDialog = null;
    /**
     * Read from the "share_mode" extra, default 0. In initView it only changes the finish button
     * text and the input hint.
     */
    private int shareMode = 0;
    /**
     * Holds the countdown started by message 1004 so onDestroy can cancel it. Each new 1004
     * replaces the reference.
     */
    private Timer countdownTimer = null;

    @Override
    public void onCreate(Bundle paramBundle) {
        // A value of 1 is the platform's portrait orientation constant.
        setRequestedOrientation(1);
        super.onCreate(paramBundle);
        setContentView(ResourceIds.layout.device_encrypt_close_page);

        Intent intent = getIntent();
        if (intent != null) {
            shareMode = intent.getIntExtra(
                "share_mode",
                0);
            deviceId = intent.getStringExtra("device_id");
        }
        // Must exist before initView, because initView starts requestSmsCode, whose worker thread
        // posts its result through this handler.
        handler = new CloseHandler();
        // Local cached record of the device. The submit thread checks it for null before updating
        // it.
        deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();
        initView();
    }

    DeviceInfoExt deviceInfo;
    private static final String TAG = "DeviceEncryptCloseActivity";

    /**
     * initView：(初始化所有控件)
     */
    private void initView() {
        cancelBtn = (Button) findViewById(ResourceIds.id.cancel_btn);
        finishBtn = (Button) findViewById(ResourceIds.id.finish_btn);
        reacquireBtn = (Button) findViewById(ResourceIds.id.reacquire_btn);
        phoneNoEt = (EditText) findViewById(ResourceIds.id.phone_no_et);
        verifyHardwareTipTv = (TextView) findViewById(ResourceIds.id.verify_hardware_tip_tv);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);

        cancelBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        reacquireBtn.setOnClickListener(this);

        String tip = "";
        // Both branches set the same tip and title. A non-zero share mode only changes the finish
        // button label and the input hint.
        if(shareMode == 0){
            tip = getString(ResourceIds.string.input_security_code_may_dalay);
            TextView titleTv = (TextView) findViewById(ResourceIds.id.retrieve_password_tv);
            titleTv.setText(ResourceIds.string.input_security_code);
        }else {
            finishBtn.setText(ResourceIds.string.hc_public_next_button_txt);
            phoneNoEt.setHint(ResourceIds.string.security_code);

            tip = getString(ResourceIds.string.input_security_code_may_dalay);
            TextView titleTv = (TextView) findViewById(ResourceIds.id.retrieve_password_tv);
            titleTv.setText(ResourceIds.string.input_security_code);
        }
        verifyHardwareTipTv.setText(Html.fromHtml(tip));

        // Looks up the same finish button id again and overwrites its text, so the label set in
        // the non-zero share mode branch does not stay.
        final TextView finishButton = (TextView) findViewById(ResourceIds.id.finish_btn);
        finishButton.setText(ResourceIds.string.hc_add_safe_password_close_confirm);

        // The SMS code is requested as soon as the page is built, without a tap on reacquire.
        requestSmsCode();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds.id.cancel_btn){
            finish();
        }else if(v.getId() == ResourceIds.id.finish_btn){
            // The verification code is typed into the field held by phoneNoEt.
            final String code = phoneNoEt.getText().toString();

            // Only empty input is rejected here. Any other content goes to the server unchecked.
            if (code.equals("")) {
                showToast(ResourceIds.string.hardware_fail_input_null_exception);
                return;
            }

            if (!NetworkManager.getInstance().getNetworkState().isConnected) {
                showToast(ResourceIds.string.hardware_fail_network_exception);
                return;
            }
            loadingDialog.show();

            // Blocking server call off the main thread. It posts 1005 on success, or 1006 with the
            // SDK error code.
            Thread thread = new Thread() {
                public final void run() {

                    try {
                        // Flag 0 with an empty password and the SMS code asks the server to turn
                        // encryption off.
                        DeviceSettingManager.getInstance()
                                .setDeviceEncrypt(deviceId,
                                    0, "", code);

                        // The local encrypt flag is cleared only after the server call returns
                        // without throwing.
                        if (deviceInfo != null) {
                            deviceInfo.getStatusInfo().setIsEncrypt(0);

                            deviceInfo.getStatusInfo().save();
                        }
                        sendHandlerMessage(1005, 0);
                    } catch (VideoGoNetSDKException localVideoGoNetSDKException1) {
                        Logger.logError(
                            TAG,
                            "save password fail, errCode:"
                                + localVideoGoNetSDKException1
                                    .getErrorCode());
                        sendHandlerMessage(1006,
                            localVideoGoNetSDKException1.getErrorCode());
                    }
                }
            };
            thread.start();
        }else if(v.getId() == ResourceIds.id.reacquire_btn){
            requestSmsCode();
        }
    }

    /**
     * Checks connectivity, shows the blocking dialog, then sends an empty BaseInfo request to
     * "/api/other/smsCode/deviceOp" on a worker thread. It posts 1004 on success, or 1003 with the
     * error code.
     */
    private void requestSmsCode() {
        if (!NetworkManager.getInstance().getNetworkState().isConnected) {
            showToast(ResourceIds.string.hardware_fail_network_exception);
            return;
        }
        loadingDialog.show();

        Thread thread = new Thread() {
            @Override
            public final void run() {
                try {
                    GetSmsCodeForDevOpReq req = new GetSmsCodeForDevOpReq();
                    BaseInfo baseInfo = new BaseInfo();
                    ApiClientHolder.getInstance().apiClient.request(req.buidParams(baseInfo),
                        "/api/other/smsCode/deviceOp", new GetSmsCodeForDevOpResp());

                    sendHandlerMessage(1004, 0);
                } catch (VideoGoNetSDKException localVideoGoNetSDKException) {
                    int errorCode = localVideoGoNetSDKException.getErrorCode();
                    Logger.logDebug(TAG,
                        "errorCode:" + errorCode);
                    sendHandlerMessage(1003, errorCode);
                }
            }
        };
        thread.start();
    }

    /**
     * 发送消息到 handler
     * 
     * @param id
     *            消息ID
     */
    protected final void sendHandlerMessage(int id, int arg1) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = id;
            msg.arg1 = arg1;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, ResourceIds.anim.fade_down);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks being posted after the screen is gone. Clearing the
        // queue stops pending messages touching destroyed views.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Created on the main thread in onCreate, so every branch runs there and may touch views and
     * dialogs.
     */
    final class CloseHandler extends Handler {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 1000:
                // arg1 holds the seconds left. For example, 59 shows the reacquire text followed
                // by "(59)".
                int localTime = msg.arg1;
                reacquireBtn.setTextColor(Color.GRAY);
                reacquireBtn.setText(getString(ResourceIds.string.reacquire)
                    + "(" + localTime + ")");
                break;
            case 1001:
                resetReacquireButton();
                break;
            // Code request failed: the button is re-enabled and the error code picks a toast.
            // Unlisted codes show a generic failure with the code.
            case 1003:
                int errCode = msg.arg1;
                loadingDialog.dismiss();
                CloseHandler.this.resetReacquireButton();
                switch (errCode) {
                case 101010:
                    showToast(ResourceIds.string.obtain_verify_code_fail);
                    break;
                case 101013:
                    showToast(ResourceIds.string.user_name_not_exist);
                    break;
                case 101014:
                    showToast(ResourceIds.string.hc_public_password_error);
                    break;
                default:
                    showToast(ResourceIds.string.get_security_code_fail, errCode);
                    break;
                }
                break;
            // Code sent: the button is disabled for a 60-second countdown.
            case 1004:
                loadingDialog.dismiss();

                reacquireBtn.setEnabled(false);
                final int delayed = 60;
                final Timer timer = new Timer();
                countdownTimer = timer;
                // The first run comes after 1000 ms, then one every 1000 ms. mLeftTime goes 60→59
                // at 1 s and reaches 0 at 60 s, posting "(0)". At 61 s it becomes -1, which posts
                // 1001 and cancels both the task and the timer.
                timer.schedule(new TimerTask() {
                    int mLeftTime = delayed;

                    @Override
                    public final void run() {
                        mLeftTime -= 1;
                        Logger.logDebug(TAG,
                            "startTimer:" + mLeftTime);
                        if (mLeftTime != -1) {
                            sendHandlerMessage(1000,
                                mLeftTime);
                        } else {
                            sendHandlerMessage(1001, 0);
                            cancel();
                            timer.cancel();
                        }
                    }
                }, 1000, 1000);
                break;

            // Closing succeeded: the starting intent is returned with RESULT_OK.
            case 1005:
                loadingDialog.dismiss();

                setResult(RESULT_OK, getIntent());
                finish();
                break;

            // Closing failed: two codes go to ActivityUtilsService (closeActivity or initialize).
            // The rest show a toast with the code.
            case 1006:
                final int errcode = msg.arg1;
                loadingDialog.dismiss();

                switch (errcode) {
                case 99997:
                    ARouter.getInstance().navigation(ActivityUtilsService.class).closeActivity(DeviceEncryptCloseActivity.this);
                    break;

                case 106002:
                    ARouter.getInstance().navigation(ActivityUtilsService.class).initialize(
                        DeviceEncryptCloseActivity.this);
                    break;

                case 101011:
                    showToast(ResourceIds.string.register_verify_code_is_incorrect, errcode);
                    break;
                default:
                    showToast(ResourceIds.string.register_sms_code_fail, errcode);
                    break;
                }
            }
        }

        /**
         * resetReacquireButton:(重新获取验证button 初始化状态)
         */
        private void resetReacquireButton() {
            // Restores the idle state: enabled, black text and plain label. Used when the
            // countdown ends and when a code request fails.
            reacquireBtn.setEnabled(true);
            reacquireBtn.setTextColor(getResources().getColor(
                ResourceIds.color.black_text));
            reacquireBtn.setText(ResourceIds.string.reacquire);
        }
    }
}
