/*
 * Tests the camera list service that ARouter returns for the CameraListService interface, using a
 * cloud server started and logged in for each test and stopped in finally. The devices are fetched
 * from the cloud before the service is used, because both the survey serial and the camera rows
 * come from them. The camera page is hosted in a plain FragmentActivity, and a tap on a row passes
 * a SimpleDeviceCameraPair to the callback, which here is picked::add. CameraListUtils.getCamera
 * turns the picked pairs back into cameras so that their names can be compared.
 */
package com.hikvision.hikconnect.cameralist.arouter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.videogo.arouter.CameraListService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cloudstub.CloudStubServer;

@RunWith(RobolectricTestRunner.class)
public class CameraListServiceImplTest {

    /** The service asks the survey about the account's first device, and its camera page hands back the camera tapped. */
    @Test
    public void cameraPageHandsBackThePickedCamera() throws Exception {
        // The stop sits in finally, so a failed assertion does not leave the server running.
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            // This must come before the service calls, which read the devices this load brings in.
            DeviceRepository.getDeviceInfo().remote();
            CameraListService service = ARouter.getInstance().navigation(CameraListService.class);
            assertEquals("C00000001", service.getQuestionSurveySerial());

            List<SimpleDeviceCameraPair> picked = new ArrayList<>();
            // With an empty list the page shows more than one row (row 1 is tapped below), while
            // the second test's one-pair list limits it to that one camera.
            ListFragment page = (ListFragment) service.createSelectableCameraListFragment(new ArrayList<>(), true, picked::add, null);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the page synchronously, so its list view exists once the looper
            // has run.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ShadowLooper.idleMainLooper();
            ListView list = page.getListView();
            // The row view is built by the adapter itself, as the list would build it, for
            // position 1, the second row.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            // The tapped row's adapter item must equal the name of the camera the callback
            // received.
            assertEquals(list.getAdapter().getItem(1), CameraListUtils.getCamera(picked).get(0).getCameraName());
        } finally {
            server.stop();
        }
    }

    /** After a rotation the camera page still lists only the camera handed in, and a tap still hands it back. */
    @Test
    public void cameraPageKeepsItsCamerasAndCallbackOverARotation() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            DeviceRepository.getDeviceInfo().remote();
            // The camera at index 1 is the one handed in; its serial and channel make the only
            // pair the page may list.
            CameraInfoEx camera = CameraListUtils.getCameraList().get(1).getCameraInfoEx();
            SimpleDeviceCameraPair pair = new SimpleDeviceCameraPair(camera.getDeviceSerial(), camera.getChannelNo());
            List<SimpleDeviceCameraPair> picked = new ArrayList<>();
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ARouter.getInstance()
                    .navigation(CameraListService.class).createSelectableCameraListFragment(new ArrayList<>(Collections.singletonList(pair)), true, picked::add, null)).commitNow();
            // recreate destroys the activity and builds a new one, and the fragment manager
            // restores the page; the asserts below check that the pair list and the callback
            // survive that restore.
            controller.recreate();
            ShadowLooper.idleMainLooper();
            // The restored page is looked up again, because the fragment added above belongs to
            // the destroyed activity.
            ListView list = ((ListFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).getListView();
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals(camera.getCameraName(), CameraListUtils.getCamera(picked).get(0).getCameraName());
        } finally {
            server.stop();
        }
    }
}
