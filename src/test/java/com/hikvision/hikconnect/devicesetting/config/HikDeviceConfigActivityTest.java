/*
 * Checks the web configuration page of recorder N00000015. Without login info on the device, the
 * page closes with a login-failure toast. With login info set on the local device object, the page
 * loads its asset index. The page's JavaScript bridge "App" then answers getInfo, setInfo and
 * request calls by loading javascript: URLs back into the WebView.
 */
package com.hikvision.hikconnect.devicesetting.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.mcu.iVMS.ui.control.devices.config.JavaScriptinterface;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class HikDeviceConfigActivityTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * Each call builds a new activity, so the second one sees the login info set after the first
     * one closed.
     */
    private static HikDeviceConfigActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HikDeviceConfigActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "N00000015");
        return Robolectric.buildActivity(HikDeviceConfigActivity.class, intent).setup().get();
    }

    /**
     * Once logged in to the device by its domain, the configuration pages load and read the device's
     * login and its ISAPI answers through the bridge; without a login the page closes with the error.
     */
    @Test
    public void configurationPagesTalkToTheDevice() throws Exception {
        HikDeviceConfigActivity refused = open();
        CloudStub.idleUntil(refused::isFinishing);
        // startsWith is used because the toast may append more text after the login-fail string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(refused.getString(R.string.device_login_fail)));

        // The login info is set on the locally held device object, which the page reads when it
        // opens next.
        DeviceInfoEx device = DeviceManager.<DeviceInfoExt>getDevice("N00000015").local().getDeviceInfoEx();
        device.setLoginInfo("shoprecorder15", 8000, "admin");
        device.setPassword("pass1234");
        HikDeviceConfigActivity activity = open();
        WebView web = activity.findViewById(R.id.local_device_config_webview);
        CloudStub.idleUntil(() -> "file:///android_asset/webs/index.html".equals(shadowOf(web).getLastLoadedUrl()));
        // The bridge object is registered on the WebView under the name "App".
        JavaScriptinterface app = (JavaScriptinterface) shadowOf(web).getJavascriptInterface("App");
        app.getInfo();
        // The answer to getInfo comes back as a webSetInfo call, which must carry the device's
        // domain.
        CloudStub.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:webSetInfo("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("shoprecorder15"));
        app.setInfo("{\"userName\":\"operator\"}");
        // setInfo writes the user name from the JSON straight onto the same device object.
        assertEquals("operator", device.getUserName());
        app.request("{\"deviceSerial\":\"N00000015\",\"method\":\"GET\",\"uri\":\"/ISAPI/System/deviceInfo\"}");
        // An ISAPI request made through the bridge is answered by a webRequest call.
        CloudStub.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:webRequest("));
    }
}
