/*
 * A screen with one switch for the line link. It starts from the status extra, where a missing
 * extra reads as 0, meaning off. Each tap requests the opposite state from the cloud with a
 * blocking Retrofit call inside BaseDataRequest, and shows a waiting dialog meanwhile. Only a
 * successful reply changes status and the result intent, so the caller, such as LineLinkHolder's
 * request 1009, receives the last state the cloud accepted. A failure redraws the previous state
 * and shows a toast. If no change succeeds, no result is set.
 */
package com.hikvision.hikconnect.devicesetting.line;

import android.content.Intent;
import android.os.Bundle;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.api.DeviceOptionApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.HikSwitchButton;
import com.videogo.widget.TitleBar;

import unnamed.R;

/**
 * Whether a device's alarms also go to the linked line account (extras line_switch_status, 1 on,
 * and line_switch_device, the serial); the switch sets it on the cloud and hands the new state
 * back under line_switch_status.
 */
public class LineSwitchActivity extends BaseActivity {

    /**
     * status mirrors the last state the cloud accepted: 1 is on, anything else is off.
     */
    private HikSwitchButton switchButton;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_switch_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_line_link);
        titleBar.addBackButton();
        // Without the extra, status is 0 and the switch starts off.
        status = getIntent().getIntExtra("line_switch_status", 0);
        // Declared final so the click lambda can capture it.
        final String deviceSerial = getIntent().getStringExtra("line_switch_device");
        switchButton = (HikSwitchButton) findViewById(R.id.line_switch_btn);
        switchButton.setCheckedState(status == 1, false);
        switchButton.setOnClickListener(v -> {
            // Computed from status, not from the button's checked state, so a tap flips what the
            // cloud last accepted. A status of 1 sends 0; 0 or any other value sends 1.
            final int operation = status == 1 ? 0 : 1;
            showWaitingDialog();
            new BaseDataRequest<Object, VideoGoNetSDKException>() {
                @Override
                public Object rawRemote(Object preResult) throws VideoGoNetSDKException {
                    return RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi.class)
                            .setLineSwitchStatus(deviceSerial, operation).execute();
                }
            }.asyncRemote(new AsyncListener<Object, VideoGoNetSDKException>() {
                @Override
                public void onResult(Object result, From from) {
                    dismissWaitingDialog();
                    // status changes only here, after the cloud accepted the change.
                    status = operation;
                    switchButton.updateCheckedState(status == 1);
                    // The result is replaced on each success, so after on, off, on the caller gets
                    // 1.
                    setResult(RESULT_OK, new Intent().putExtra("line_switch_status", status));
                }

                @Override
                public void onError(VideoGoNetSDKException error) {
                    dismissWaitingDialog();
                    // Redraws the unchanged status, so the switch shows the state from before the
                    // tap.
                    switchButton.updateCheckedState(status == 1);
                    showToast(R.string.settings_fail);
                }
            });
        });
    }
}
