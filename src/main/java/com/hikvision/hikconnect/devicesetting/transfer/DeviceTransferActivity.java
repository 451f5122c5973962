/*
 * Moves a device to another account once both fields are filled. A single background request first
 * asks the cloud whether the account may take the device, then transfers it with the verification
 * code. On success the device is dropped from the local cache, events are posted so the device
 * lists refresh and forget it, and the screen closes. On failure a toast shows the error code.
 */
package com.hikvision.hikconnect.devicesetting.transfer;

import android.os.Bundle;
import android.widget.EditText;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.api.DeviceOperateApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceCacheRepository;
import unnamed.DeviceDeletedEvent;
import unnamed.R;

/**
 * Hands a device (extra key_device_id) over to another account: the cloud checks that the account
 * may take it, then moves it, with its shares, on the device's verification code.
 */
public class DeviceTransferActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_transfer_page);
        // Read once and captured by the request and the listener below.
        final String deviceSerial = getIntent().getStringExtra("key_device_id");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_transfer_action);
        titleBar.addBackButton();
        final EditText accountEt = (EditText) findViewById(R.id.account_et);
        final EditText codeEt = (EditText) findViewById(R.id.security_code_et);
        findViewById(R.id.transfer_btn).setOnClickListener(v -> {
            final String account = accountEt.getText().toString().trim();
            final String code = codeEt.getText().toString().trim();
            // The inputs are trimmed, so blanks alone count as empty and no request is sent.
            if (account.isEmpty() || code.isEmpty()) {
                showToast(R.string.hardware_fail_input_null_exception);
                return;
            }
            showWaitingDialog();
            new BaseDataRequest<Object, VideoGoNetSDKException>() {
                @Override
                public Object rawRemote(Object preResult) throws VideoGoNetSDKException {
                    DeviceOperateApi api = RetrofitFactory.getPrimaryRetrofit().create(DeviceOperateApi.class);
                    // Its answer is not used. If it throws, the exception ends rawRemote before
                    // transferDevice is called, and onError runs.
                    api.checkTransferable(deviceSerial, account, true).execute();
                    return api.transferDevice(deviceSerial, code, account, true).execute();
                }
            }.asyncRemote(new AsyncListener<Object, VideoGoNetSDKException>() {
                @Override
                public void onResult(Object result, From from) {
                    dismissWaitingDialog();
                    // Only the local cache is cleared here, because the cloud already holds the
                    // move.
                    DeviceCacheRepository.deleteDevice(deviceSerial).local();
                    showToast(R.string.device_transfer_success);
                    // Both events go out so that list screens refresh and any screen holding this
                    // serial can react to its removal.
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(2));
                    EventBus.getDefault().post(new DeviceDeletedEvent(deviceSerial));
                    finish();
                }

                @Override
                public void onError(VideoGoNetSDKException error) {
                    dismissWaitingDialog();
                    // The error code is passed as an argument to the fail message.
                    showToast(R.string.device_transfer_fail, error.getErrorCode());
                }
            });
        });
    }
}
