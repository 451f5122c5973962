/*
 * Checks that the add module's entry points open the right screens. The first test drives the home
 * tab's add menu through pick, which taps the title bar's add button, picks a row in the popup
 * list and reads the next screen started anywhere in the app. The second test calls two router
 * services directly from the main tab. Both tests run under the CloudStub session.
 */
package com.hikvision.hikconnect.add.arouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity;
import com.hikvision.hikconnect.add.qrcode.activity.QrCodeCaptureActivity;
import com.hikvision.hikconnect.add.qrcode.activity.ScanReportActivity;
import com.hikvision.hikconnect.add.sadp.SADPDeviceListActivity;
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.videogo.arouter.deviceadd.AddModuleNavigateService;
import com.videogo.arouter.qrcode.QrCodeService;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AddModuleNavigateServiceTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * Returns the class name of the screen that the menu row leads to; the popup is found as the
     * application's latest popup window, so each call opens the menu again before picking.
     */
    private static String pick(MainTabActivity activity, int item) throws InterruptedException {
        // The add button is reached by position, as the first child of the title bar's second
        // child, so a change to the title bar's layout breaks this lookup.
        ViewGroup titleBar = activity.findViewById(R.id.title_bar);
        ((ViewGroup) titleBar.getChildAt(1)).getChildAt(0).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_scanlist);
        // performItemClick is given the same value for position and id, as a tap on that row would
        // be.
        menu.performItemClick(null, item, item);
        // nextInApp reads intents started from the application, not only from this activity.
        return AddFlow.nextInApp().getComponent().getClassName();
    }

    /** The home tab's add menu: scan, add by serial, and the devices on the phone's network. */
    @Test
    public void homeAddMenuReachesTheAddScreens() throws Exception {
        // A connected Wi-Fi network is reported before the main tab starts, since the third menu
        // row lists devices on the phone's network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The router is pointed at this test's application, because screens it opens without a
        // context start from there.
        AddFlow.routeFromThisApplication();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Waits until the camera list has loaded, so the menu is used on a home tab that has
        // finished loading.
        CloudStub.idleUntil(() -> !CameraListUtils.getCameraList().isEmpty());
        // Rows 0, 1 and 2 lead to the scanner, the search by serial and the network device list,
        // in that order.
        assertEquals(QrCodeCaptureActivity.class.getName(), pick(activity, 0));
        assertEquals(SeriesNumSearchActivity.class.getName(), pick(activity, 1));
        assertEquals(SADPDeviceListActivity.class.getName(), pick(activity, 2));
    }

    /** Other callers' ways in: a doorbell's chime type, and the reset-code scanner. */
    @Test
    public void servicesOpenTheirScreens() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Opening by type with this doorbell serial and type 2 must lead to the chime type page.
        ARouter.getInstance().navigation(AddModuleNavigateService.class).openAddDeviceByType(activity, "B00000003", 2);
        assertEquals(ChimeTypeSelectActivity.class.getName(), AddFlow.nextInApp().getComponent().getClassName());
        // The reset-password entry opens the scan report screen, which is also read from the
        // application's started intents.
        ARouter.getInstance().navigation(QrCodeService.class).toResetDevicePassword(activity);
        assertEquals(ScanReportActivity.class.getName(), AddFlow.nextInApp().getComponent().getClassName());
    }
}
