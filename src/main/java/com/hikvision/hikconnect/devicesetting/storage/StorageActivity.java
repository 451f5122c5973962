/*
 * Shows the state of one disk of a device from its locally stored status, and lets the user format
 * that disk after a confirmation. The format command goes to the device as an ISAPI request
 * through the cloud, and only an answer holding statusCode 1 counts as success. On success the
 * disk's entry in the local status string is set to 0 and the record is saved. The text is then
 * refreshed and RESULT_OK is set, so the caller can read the device again.
 */
package com.hikvision.hikconnect.devicesetting.storage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.R;

/**
 * One disk of a device (extras com.videogo.EXTRA_DEVICE_ID and com.videogo.EXTRA_INDEX, the disk's
 * place from 0): its state, and formatting it, which the device is told to do through the cloud.
 */
public class StorageActivity extends BaseActivity {

    /** The command id of an ISAPI request carried by the cloud. */
    private static final int ISAPI_CMD_ID = 0x4d01;

    private DeviceInfoExt deviceInfo;
    /**
     * The disk's place counting from 0, while the ISAPI path counts disks from 1.
     */
    private int index;
    private TextView stateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_page);
        deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID")).local();
        index = getIntent().getIntExtra("com.videogo.EXTRA_INDEX", 0);
        // Without a local record there is no status to show, so the screen closes before any view
        // is touched.
        if (deviceInfo == null) {
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.storage_status);
        titleBar.addBackButton();
        stateTv = (TextView) findViewById(R.id.disk_state);
        showState();
        Button formatBtn = (Button) findViewById(R.id.format_btn);
        formatBtn.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.storage_format_confirm)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.hc_public_confirm, (dialog, which) -> format())
                .show());
    }

    private void showState() {
        // The state codes are 0 for normal, 2 for unformatted and 3 for formatting; 1 and any
        // other value show as an error.
        int state = deviceInfo.getStatusInfo().getDiskState(index);
        stateTv.setText(state == 0 ? R.string.status_normal : state == 2 ? R.string.storage_unformatted
                : state == 3 ? R.string.storage_fomatting : R.string.storage_error);
    }

    /** Has the device format the disk; once it took the command, the disk counts as formatted (normal). */
    private void format() {
        showWaitingDialog();
        final String deviceSerial = deviceInfo.getDeviceSerial();
        new BaseDataRequest<String, VideoGoNetSDKException>() {
            @Override
            public String rawRemote(Object preResult) throws VideoGoNetSDKException {
                // The disk number in the path is index + 1, so index 0 formats hdd/1.
                String answer = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class)
                        .isapi(deviceSerial, ISAPI_CMD_ID, "PUT /ISAPI/ContentMgmt/Storage/hdd/" + (index + 1) + "/format\r\n").execute().data;
                // A missing answer, or one without statusCode 1, is turned into an exception so
                // that onError shows the failure.
                if (answer == null || !answer.contains("<statusCode>1</statusCode>")) {
                    throw new VideoGoNetSDKException();
                }
                return answer;
            }
        }.asyncRemote(new AsyncListener<String, VideoGoNetSDKException>() {
            @Override
            public void onResult(String result, From from) {
                dismissWaitingDialog();
                DeviceStatusInfo statusInfo = deviceInfo.getStatusInfo();
                // The array is at least index + 1 long, so the formatted disk has a slot even when
                // the stored disk count is smaller. For example, 3 disks with states 2,1,0 and
                // index 1 give "2,0,0".
                String[] states = new String[Math.max(statusInfo.getDiskNum(), index + 1)];
                for (int i = 0; i < states.length; i++) {
                    states[i] = String.valueOf(i == index ? 0 : statusInfo.getDiskState(i));
                }
                statusInfo.setDiskStatus(String.join(",", states));
                statusInfo.save();
                showState();
                showToast(R.string.storage_format_success);
                // This is set only after a success, so backing out after a failure returns no OK.
                setResult(RESULT_OK);
            }

            @Override
            public void onError(VideoGoNetSDKException error) {
                dismissWaitingDialog();
                showToast(R.string.storage_format_fail);
            }
        });
    }
}
