/*
 * Tests DeviceManager against a cloud server that is started and logged in before each test and
 * stopped after it. setUp deletes the cached records of six serials so that local reads of them
 * start out empty. The loader test gathers serials through a listener until onFinish, then stops
 * the server so the later counts can only come from local storage. The request test walks one
 * DataRequest's local, remote, localRemote and remoteLocal reads with the server up and then down,
 * and a last test checks the code given for an unknown serial.
 */
package com.oblatix.devicemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oblatix.devicemgr.loader.DeviceListListener;
import com.oblatix.devicemgr.loader.DeviceListLoader;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.oblatix.devicemgr.model.camera.CameraInfoExt;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.AppInitParam;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudStubServer;
import unnamed.DeviceCacheRepository;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    private CloudStubServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown, and tests that need the network gone mid-way, can stop it.
        server = CloudStub.startAndLogin();
        DeviceManager.init(RuntimeEnvironment.getApplication(), new AppInitParam());
        // Cached devices outlive a test, so these serials are deleted locally to make local()
        // start out null.
        for (String serial : new String[]{"C00000001", "N00000002", "B00000003", "V00000004", "A00000005", "P00000006"}) {
            DeviceCacheRepository.deleteDevice(serial).local();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listLoaderLoadsTheAccountsDevicesAndKeepsThemLocally() throws Exception {
        final List<String> loaded = new ArrayList<>();
        // One-element array so the anonymous listener can set a flag that idleUntil polls.
        final boolean[] finished = new boolean[1];
        DeviceListLoader<DeviceInfoExt, CameraInfoExt> loader = DeviceManager.getListLoader();
        loader.registerListener(new DeviceListListener() {
            @Override
            public void onLoadDevice(List<com.videogo.pre.model.device.DeviceInfoExt> deviceList) {
                for (DeviceInfoExt device : deviceList) {
                    loaded.add(device.getDeviceSerial());
                }
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        loader.load();
        CloudStub.idleUntil(() -> finished[0]);

        assertEquals(7, loaded.size());
        assertTrue(loader.getHolder().isAllFinish());
        // With the server stopped from here on, every count below must come from what the loader
        // stored.
        server.stop();
        List<DeviceInfoExt> local = DeviceManager.getDevice();
        assertEquals(7, local.size());
        DeviceInfoExt recorder = DeviceManager.<DeviceInfoExt>getDevice("N00000002").local();
        assertEquals("Recorder", recorder.getDeviceInfo().getName());
        assertEquals(4, recorder.getCameraInfoExts().size());
        assertEquals(4, DeviceManager.<CameraInfoExt>getCameraInfoIgnoreSignal("N00000002").size());
        // the recorder's fourth channel has no signal
        assertEquals(7, DeviceManager.<CameraInfoExt>getCamera().size());
    }

    @Test
    public void eachRequestFormReadsItsSide() throws Exception {
        DataRequest<DeviceInfoExt, Exception> request = DeviceManager.getDevice("C00000001");
        // local() reads only the cache, empty after setUp; localRemote then goes to the server and
        // keeps the result, so the following local() finds it.
        assertNull(request.local());
        assertEquals("Garden camera", request.localRemote().getDeviceInfo().getName());
        assertEquals("Garden camera", request.local().getDeviceInfo().getName());
        assertEquals("Garden camera", request.remote().getDeviceInfo().getName());

        // Once the server is down, remoteLocal and localRemote still answer from the stored copy,
        // while remote alone fails with 99991.
        server.stop();
        assertEquals("Garden camera", request.remoteLocal().getDeviceInfo().getName());
        assertEquals("Garden camera", request.localRemote().getDeviceInfo().getName());
        try {
            request.remote();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(99991, e.getErrorCode());
        }
        try {
            // S00000009 was never stored, so remoteLocal has no local copy to fall back on and the
            // network error comes through.
            DeviceManager.getDevice("S00000009").remoteLocal();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(99991, e.getErrorCode());
        }
    }

    @Test
    public void unknownDeviceGivesTheServersCode() throws Exception {
        try {
            // With the server up, an unknown serial fails with 102000, distinct from the 99991
            // seen when the server is down.
            DeviceManager.getDevice("X99999999").remote();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(102000, e.getErrorCode());
        }
    }
}
