/*
 * Opens a device's web-based configuration page. onCreate builds a LocalDevice from the cached
 * device's address, command port and credentials; ConfigLoadTask then logs into the device off the
 * main thread and, on success, registers a JavaScript bridge named "App" and loads a bundled HTML
 * page. The page drives the exchange through JsCallback: it asks for device info (sent back as
 * JSON through webSetInfo), sends requests (answered through webRequest), stores config strings on
 * deviceInfoEx, and says whether back should leave the screen. On destroy the device is refreshed
 * in LocalDeviceManager and a channel list refresh event is posted.
 */
package com.hikvision.hikconnect.devicesetting.config;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatix.devicemgr.DeviceManager;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.ui.control.devices.config.JavaScriptinterface;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.DeviceInfoExt;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceConfigJson;
import unnamed.DdnsRequestManager;
import unnamed.ErrorManager;
import unnamed.LocalDeviceManager;
import unnamed.R;

public class HikDeviceConfigActivity extends BaseActivity {

    private static final String TAG = "com.hikvision.hikconnect.devicesetting.config.HikDeviceConfigActivity";
    /**
     * Cached device this screen configures; configuration strings from the page are written into
     * it.
     */
    private DeviceInfoEx deviceInfoEx;
    /**
     * Built in onCreate and shared by login, the JSON sent to the page, and the refresh in
     * onDestroy.
     */
    private LocalDevice localDevice;
    private RelativeLayout titleBar;
    private LinearLayout waitLayout;
    private ImageView leftButton;

    /**
     * Set by the page through onFinishChanged and read by the key listener installed once the page
     * has loaded.
     */
    private boolean finishOnBack = false;
    private HashMap<String, Boolean> stateMap = null;
    /**
     * Created in onCreate but registered with the WebView only after login succeeds, in
     * onPostExecute.
     */
    private JavaScriptinterface jsInterface;

    /**
     * Set to null by a runnable posted in onDestroy; the bridge callbacks check it before loading
     * JavaScript.
     */
    WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_device_config);
        Intent intent = getIntent();
        DeviceInfoExt deviceInfoExt = (DeviceInfoExt) DeviceManager.getDevice(intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")).local();
        // Returning here leaves localDevice null, which onDestroy relies on to skip the device
        // refresh.
        if (deviceInfoExt == null) {
            // 设备不存在时，直接退出界面
            onBackPressed();
            return;
        }
        this.deviceInfoEx = deviceInfoExt.getDeviceInfoEx();
        DeviceInfoEx deviceInfoEx = this.deviceInfoEx;
        LocalDevice device = new LocalDevice();
        // The login target is the current-mode command port plus the device address, registered as
        // an IP/domain device with the cached user name, password and serial.
        device.port = deviceInfoEx.getDeviceInfo().getHiddnsInfo().getCurrentModeCmdPort();
        device.address = deviceInfoEx.getAddress();
        device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        device.setUserName(deviceInfoEx.getUserName());
        device.setPassword(deviceInfoEx.getPassword());
        device.setDeviceSerial(deviceInfoEx.getDeviceSerial());
        localDevice = device;
        webView = findViewById(R.id.local_device_config_webview);
        waitLayout = findViewById(R.id.device_config_wait_progress_bar);
        titleBar = findViewById(R.id.title_bar);
        leftButton = findViewById(R.id.base_left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the page and the bridge; the universal file-access setter
        // exists only from API 16, hence the version check.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // The page calls these through the bridge, which runs them on a background thread, so
        // every view change is posted to the UI thread.
        jsInterface = new JavaScriptinterface(new JavaScriptinterface.JsCallback() {
            @Override
            public void onPageLoaded() {
                // Replaces the listener from onPreExecute. A back key-down calls the page's
                // webViewGoBack and is consumed; any other key event, such as the matching key-up,
                // closes the screen only when finishOnBack is true.
                webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            webView.loadUrl("javascript:webViewGoBack()");
                            return true;
                        } else {
                            if(finishOnBack){
                                finish();
                            }
                            return false;
                        }
                    }
                });

                // Posted because this callback is not on the UI thread; the page now covers the
                // screen, so the wait view and native title bar are hidden.
                waitLayout.post(new Runnable(){
                    @Override
                    public void run() {
                        waitLayout.setVisibility(View.GONE);
                        titleBar.setVisibility(View.INVISIBLE);
                    }
                });
                return;
            }

            @Override
            public void onGetInfo() {
                String devJson = DeviceConfigJson.getInstance().toJson(localDevice);
                if (webView == null) {
                    return;
                }
                // webView is checked again inside run because onDestroy's posted runnable may null
                // it between the post and the run.
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        if(webView ==null){
                            return;
                        }
                        webView.loadUrl("javascript:"+"webSetInfo"+"(" + toJsStringLiteral(devJson) + ")");
                    }
                });
            }

            @Override
            public void onSetInfo(String devInfo) {
                deviceInfoEx.setDeviceConfig(devInfo);
            }

            @Override
            public void onFinishChanged(boolean finish) {
                finishOnBack = finish;
                //返回主界面的操作
                if (!finish) {
                    HikDeviceConfigActivity.this.finish();
                }
            }

            @Override
            public void onRequest(String request) {
                DeviceConfigJson.getInstance();
                // The answer is computed on the bridge thread; only the loadUrl call is posted to
                // the view.
                String resolve = DeviceConfigJson.handleRequest(request);
                if (webView == null) {
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(webView ==null){
                            return;
                        }
                        webView.loadUrl("javascript:"+"webRequest"+"(" + toJsStringLiteral(resolve) + ")");
                    }
                });
            }
        });
        new ConfigLoadTask(deviceInfoEx).execute();
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == ',' || c == '.' || c == ':' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        setResult(RESULT_OK);
        finishOnBack = false;
        if (webView != null) {
            // Nulling through post lets runnables already queued still see the view, while later
            // ones see null and return.
            webView.post(new Runnable(){

                @Override
                public void run() {
                    webView = null;
                }
            });
        }
        // Null only when onCreate returned early for a missing device.
        if(localDevice !=null){
            LocalDeviceManager.getInstance().updateDevice(localDevice.getId());
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
        }
        super.onDestroy();
    }

    /**
     * Logs into the device in the background; the result decides whether the page is loaded or an
     * error is shown and the screen closed.
     */
    final class ConfigLoadTask extends AsyncTask<Object, Object, Boolean> {
        /**
         * Stays 0 unless login fails.
         */
        protected int errorCode = 0;
        DeviceInfoEx deviceInfo = null;

        public ConfigLoadTask(DeviceInfoEx deviceInfoEx) {
            deviceInfo = deviceInfoEx;
        }
        @Override
        protected void onPreExecute() {
            waitLayout.setVisibility(View.VISIBLE);
            // During login every back key-down is consumed, so back cannot close the screen
            // mid-login; onPageLoaded installs the real listener.
            webView.setOnKeyListener(new View.OnKeyListener(){
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            // Logs out before logging in; only the login result decides success.
            DdnsRequestManager.getInstance().logout(localDevice);
            if(DdnsRequestManager.getInstance().login(localDevice)){
               return true;
            } else {
                // Read right after the failed login on the same background thread, then shown in
                // onPostExecute.
                errorCode = ErrorManager.getInstance().getLastError();
            }
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if(result)
            {
                if (webView != null) {
                    // The bridge is added before loadUrl so the page can call App as soon as it
                    // starts running.
                    webView.addJavascriptInterface(jsInterface, "App");
                    webView.loadUrl("file:///android_asset/webs/index.html");
                }
            }
            else
            {
                // On failure the wait view is hidden, the error for errorCode is shown, and the
                // screen closes.
                waitLayout.setVisibility(View.GONE);
                WidgetHelper.showError(HikDeviceConfigActivity.this, errorCode);
                HikDeviceConfigActivity.this.finish();
            }


        }
    }
}
