/*
 * Renames a camera channel or a whole device. onCreate chooses the edit type from the intent
 * extras: 2 for a camera when a channel number is present, 1 for a device when only the device id
 * is present. It then fills the text box with the current name and strips forbidden characters as
 * the user types. The confirm button and the keyboard Done key both trim and check the name, check
 * the network, show a blocking dialog and call the server on a new thread. That thread reports
 * back through ModifyHandler, which on success posts events, returns the new name as the result
 * and closes the screen, and on failure handles the error code. The common-name grid is shown only
 * when the edit type is 4.
 */
package com.hikvision.hikconnect.devicesetting.modifyname;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.common.NetworkManager;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.cameramgr.UpdateCameraNameResp;
import com.videogo.util.Utils;
import com.videogo.widget.NoEmojiEdtiText;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiClientHolder;
import unnamed.CommonNameAdapter;
import unnamed.DeviceNameChangedEvent;
import unnamed.DeviceSettingManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.Logger;
import unnamed.R;

@Route(path = "/devicesetting/modifyDeviceNameActivity")
public class ModifyDeviceNameActivity extends BaseActivity {
    /**
     * Singleton used for device renames; camera renames use its apiClientHolder directly.
     */
    DeviceSettingManager cameraManager;
    LoadingDialog loadingDialog;
    /**
     * Written on the main thread just before the worker starts, then read by the worker and again
     * by the handler for the result extra.
     */
    String newName;
    /**
     * 1 means device and 2 means camera; it stays 0 when neither intent extra is present.
     */
    int editType;
    DeviceInfoExt deviceInfo;
    CameraInfoExt cameraInfo;
    /**
     * Created on the main thread in onCreate, so the worker's messages are handled on the main
     * thread where views may be touched.
     */
    Handler handler;
    NoEmojiEdtiText nameEdit;
    private TitleBar titleBar;
    private ImageButton deleteBtn;//删除按钮
    private ViewGroup commonNameLayout;
    private GridView commonNameGrid;
    private TextView hintText;
    private CommonNameAdapter commonNameAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_name_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        nameEdit = (NoEmojiEdtiText) findViewById(R.id.name_text);
        deleteBtn = (ImageButton) findViewById(R.id.name_del);
        commonNameLayout = (ViewGroup) findViewById(R.id.common_name_layout);
        commonNameGrid = (GridView) findViewById(R.id.common_name_gridview);
        hintText = (TextView) findViewById(R.id.input_hint);
        handler = new ModifyHandler();
        cameraManager = DeviceSettingManager.getInstance();

        // When the camera or device is missing, the activity finishes and no loading dialog is created
        initData:
        {
            // The channel number extra takes precedence over the device-only case, and the channel
            // defaults to 1 when its value is missing.
            if (getIntent().hasExtra("com.videogo.EXTRA_CHANNEL_NO")) {
                cameraInfo = (CameraInfoExt) DeviceManager.getCamera(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"),
                        getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1)).local();
                if (cameraInfo == null) {
                    finish();
                    break initData;
                }
                // camera name
                editType = 2;
                // The length filter caps input at 32 characters, and the hint text shows the same
                // limit.
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
                hintText.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
            } else if (getIntent().hasExtra("com.videogo.EXTRA_DEVICE_ID")) {
                deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID")).local();
                if (deviceInfo == null) {
                    finish();
                    break initData;
                }
                // device name
                editType = 1;
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
                hintText.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
            }
            // Also reached when neither extra is present; editType then stays 0 and saving does
            // nothing on the server side.
            loadingDialog = new LoadingDialog(ModifyDeviceNameActivity.this);
            loadingDialog.setCancelable(false);
        }
        // 4: detector
        titleBar.setTitle(editType == 4 ? R.string.detail_name :
                R.string.edit_device_name);
        // Back goes through onBackPressed, so it ends the screen without setting a result.
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the empty check, so a name made only of spaces is
                // rejected and no request is made.
                newName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    showToast(R.string.kErrorDeviceNameNull);
                    return;
                }
                if (!NetworkManager.getInstance().getNetworkState().available) {
                    showToast(R.string.offline_warn_text);
                } else {
                    // The dialog cannot be cancelled, so it stays up until ModifyHandler dismisses
                    // it on either outcome.
                    loadingDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            // 100000 means success; only a VideoGoNetSDKException replaces it.
                            // Example: a thrown code 102003 becomes arg1 of the failure message
                            // and shows the camera-offline toast.
                            int errorCode = 100000;
                            try {
                                switch (editType) {
                                    case 2: {
                                        DeviceSettingManager manager = cameraManager;
                                        CameraInfoExt camera = cameraInfo;
                                        String cameraName = newName;
                                        // Each guard that fails only logs a warning and leaves
                                        // errorCode at its initial value.
                                        if (camera == null) {
                                            Logger.warn("DeviceInfoCtrl", "modifyCameraName-> cameraInfo is null");
                                        } else if (cameraName != null && !cameraName.equals("")) {
                                            String cameraId = camera.getCameraId();
                                            if (cameraId != null && !cameraId.equals("")) {
                                                ApiClientHolder apiClientHolder = manager.apiClientHolder;
                                                UpdateCameraName updateCameraName = new UpdateCameraName();
                                                updateCameraName.setCameraID(cameraId);
                                                updateCameraName.setName(cameraName);
                                                // The local camera name is changed and saved only
                                                // after this request returns without throwing.
                                                apiClientHolder.apiClient.request(new UpdateCameraNameReq().buidParams(updateCameraName),
                                                        "/api/camera/updateName", new UpdateCameraNameResp());
                                                camera.getCameraInfo().setCameraName(cameraName);
                                                camera.getCameraInfo().save();
                                            } else {
                                                Logger.warn("DeviceInfoCtrl", "modifyCameraName-> camera id is null");
                                            }
                                        } else {
                                            Logger.warn("DeviceInfoCtrl", "modifyCameraName-> camera name is null");
                                        }
                                        break;
                                    }
                                    case 1:
                                        // If updateDeviceName throws, the camera list is not reset
                                        // and the catch below records the error code.
                                        cameraManager.updateDeviceName(deviceInfo, newName);
                                        /**
                                         * 更新设备名称后，需要更新通道列表
                                         */
                                        deviceInfo.resetCameraInfos();
                                        break;
                                    default:
                                        break;
                                }
                            } catch (VideoGoNetSDKException obj) {
                                errorCode = obj.getErrorCode();
                            }
                            // The failure path returns before deviceInfoChanged is set, so that
                            // flag marks only completed saves.
                            if (errorCode != 100000) {
                                handler.obtainMessage(ModifyHandler.MSG_SET_NAME_FAILED, errorCode, 0).sendToTarget();
                                return;
                            }
                            // Set on the worker thread before the success message is queued.
                            LocalInfo.getInstance().deviceInfoChanged = true;
                            handler.obtainMessage(ModifyHandler.MSG_SET_NAME_SUCCESS).sendToTarget();
                        }
                    }.start();
                }
            }
        });

        // Stays empty for any edit type other than 1 or 2.
        String name = "";
        switch (editType) {
            case 2:
                name = cameraInfo.getCameraInfo().getCameraName();
                break;
            case 1:
                name = deviceInfo.getDeviceInfo().getName();
                break;
            default:
                break;
        }

        // The text is filled before the watcher is attached, so the stored name is not filtered or
        // reported as illegal.
        nameEdit.setText(name);
        // Puts the cursor after the last character.
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                String newText = text.toString();
                if (text.length() > 0) {
                    // Matches any text that contains at least one of backslash, slash, colon,
                    // asterisk, question mark, double quote, less-than, greater-than, pipe,
                    // apostrophe, percent or ampersand.
                    Pattern pattern = Pattern.compile("^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$");
                    Matcher matcher = pattern.matcher(newText);
                    if (matcher.matches()) {
                        // Every forbidden character is dropped, so when setText re-enters this
                        // watcher none is left: pasting "a%b" gives "ab".
                        newText = newText.replaceAll("[\\\\/:\\*\\?\"<>\\|'%&]", "");
                        nameEdit.setText(newText);
                        nameEdit.setSelection(nameEdit.getText().toString().length());
                        Utils.showToast(ModifyDeviceNameActivity.this,
                                R.string.camera_name_contain_illegel_word);
                    }
                }
                // Runs on every edit, including the clean text set above, so the highlighted
                // common name follows the box; with no adapter it does nothing.
                selectCommonName(newText);

            }
        });
        // The keyboard's Done action repeats the confirm button's flow step for step.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only Done is consumed by returning true; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    newName = nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(newName)) {
                        showToast(R.string.kErrorDeviceNameNull);
                    } else {
                        if (!NetworkManager.getInstance().getNetworkState().available) {
                            showToast(R.string.offline_warn_text);
                        } else {
                            loadingDialog.show();
                            new Thread() {
                                @Override
                                public void run() {
                                    // Same 100000 success value as the confirm path, handled by
                                    // the same two messages.
                                    int errorCode = 100000;
                                    try {
                                        switch (editType) {
                                            case 2: {
                                                DeviceSettingManager manager = cameraManager;
                                                CameraInfoExt camera = cameraInfo;
                                                String cameraName = newName;
                                                if (camera == null) {
                                                    Logger.warn("DeviceInfoCtrl", "modifyCameraName-> cameraInfo is null");
                                                } else if (cameraName != null && !cameraName.equals("")) {
                                                    String cameraId = camera.getCameraId();
                                                    if (cameraId != null && !cameraId.equals("")) {
                                                        ApiClientHolder apiClientHolder = manager.apiClientHolder;
                                                        UpdateCameraName updateCameraName = new UpdateCameraName();
                                                        updateCameraName.setCameraID(cameraId);
                                                        updateCameraName.setName(cameraName);
                                                        apiClientHolder.apiClient.request(new UpdateCameraNameReq().buidParams(updateCameraName),
                                                                "/api/camera/updateName", new UpdateCameraNameResp());
                                                        camera.getCameraInfo().setCameraName(cameraName);
                                                        camera.getCameraInfo().save();
                                                    } else {
                                                        Logger.warn("DeviceInfoCtrl", "modifyCameraName-> camera id is null");
                                                    }
                                                } else {
                                                    Logger.warn("DeviceInfoCtrl", "modifyCameraName-> camera name is null");
                                                }
                                                break;
                                            }
                                            case 1:
                                                cameraManager.updateDeviceName(deviceInfo, newName);
                                                /**
                                                 * 更新设备名称后，需要更新通道列表
                                                 */
                                                deviceInfo.resetCameraInfos();
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (VideoGoNetSDKException obj) {
                                        errorCode = obj.getErrorCode();
                                    }
                                    if (errorCode != 100000) {
                                        handler.obtainMessage(ModifyHandler.MSG_SET_NAME_FAILED, errorCode, 0).sendToTarget();
                                        return;
                                    }
                                    LocalInfo.getInstance().deviceInfoChanged = true;
                                    handler.obtainMessage(ModifyHandler.MSG_SET_NAME_SUCCESS).sendToTarget();
                                }
                            }.start();
                        }

                    }
                    // Returned even when the name was empty or the network was down, so Done is
                    // always consumed.
                    return true;
                }
                return false;
            }
        });
        //点击删除图标后, 清空所有内容
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher with empty text, which skips the character check and
                // clears any common-name selection.
                nameEdit.setText(null);
            }
        });

        // Detector names get a grid of preset names from a string array resource.
        if (editType == 4) {
            commonNameLayout.setVisibility(View.VISIBLE);
            commonNameAdapter = new CommonNameAdapter(this,
                    getResources().getStringArray(R.array.detector_common_name));
            if (!TextUtils.isEmpty(name)) {
                // The current name is marked before the adapter is attached, so the grid first
                // draws with that item selected.
                selectCommonName(name);
            }
            commonNameGrid.setAdapter(commonNameAdapter);
            commonNameAdapter.onItemClickListener = new CommonNameAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Setting the text fires the watcher, which marks the tapped item through
                    // selectCommonName.
                    nameEdit.setText((CharSequence) commonNameAdapter.getItem(position));
                    nameEdit.setSelection(nameEdit.getText().length());
                    // The keyboard is hidden only when some view has focus, since that view
                    // supplies the window token.
                    if (getCurrentFocus() != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            };

            // Leaves the keyboard as it is when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        } else {
            commonNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选择常用名称
     */
    void selectCommonName(String targetName) {
        // Does nothing unless the detector grid was set up.
        if (commonNameAdapter != null) {
            // Resets the selection first, so a name that matches nothing clears the highlight.
            // Example: with items "Door" and "Window", "Window" selects 1, but "window" leaves -1
            // because the match is case-sensitive.
            commonNameAdapter.selectedPosition = -1;
            for (int i = 0; i < commonNameAdapter.getCount(); i++) {
                String data = (String) commonNameAdapter.getItem(i);
                if (targetName.equals(data)) {
                    commonNameAdapter.selectedPosition = i;
                    break;
                }
            }
            commonNameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays the fade_down exit animation, including the early finishes in
        // onCreate and the one after a successful save.
        overridePendingTransition(0, R.anim.fade_down);
    }


    /**
     * Inner class, so it reads the activity's newName, deviceInfo and loadingDialog directly.
     */
    final class ModifyHandler extends Handler {
        static final int MSG_SET_NAME_FAILED = 1001;
        static final int MSG_SET_NAME_SUCCESS = 1002;

        @Override
        public final void handleMessage(Message msg) {
            int errorCode;
            switch (msg.what) {
                case MSG_SET_NAME_SUCCESS:
                    // The channel list refresh event is posted for both edit types.
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(4));
                    // Only device edits set deviceInfo, so a camera rename posts no
                    // DeviceNameChangedEvent.
                    if (deviceInfo != null) {
                        EventBus.getDefault().post(new DeviceNameChangedEvent(deviceInfo.getDeviceSerial()));
                    }
                    loadingDialog.dismiss();
                    showToast(R.string.detail_modify_success);
                    Intent intent = new Intent();
                    // The caller receives the trimmed name that was saved.
                    intent.putExtra("com.videogo.EXTRA_NAME", newName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case MSG_SET_NAME_FAILED:
                    // The error code travels in arg1 from the worker.
                    errorCode = msg.arg1;
                    loadingDialog.dismiss();
                    switch (errorCode) {
                        // 102003 shows the camera-offline toast, 99997 is passed to
                        // ActivityUtilsService.closeActivity, 106002 to its initialize method, and
                        // any other code is shown in the failure toast.
                        case 102003:
                            showToast(R.string.camera_not_online);
                            break;
                        case 99997:
                            ARouter.getInstance().navigation(ActivityUtilsService.class)
                                    .closeActivity(ModifyDeviceNameActivity.this);
                            break;
                        case 106002:
                            ARouter.getInstance().navigation(ActivityUtilsService.class)
                                    .initialize(ModifyDeviceNameActivity.this);
                            break;
                        default:
                            showToast(R.string.detail_modify_fail, errorCode);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
