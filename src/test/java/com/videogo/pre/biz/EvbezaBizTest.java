/*
 * Checks that addEvbezaDevice of IPyronixBiz keeps the new panel both locally and in the cloud
 * under the given name and serial, and that deleteEvbezaDevice removes the local copy. setUp signs
 * in to the stub cloud server before it initialises DeviceManager, and tearDown stops the server.
 */
package com.videogo.pre.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.InitParam;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.videogo.pre.CloudStub;
import com.videogo.pre.biz.device.IPyronixBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStubServer;

@RunWith(RobolectricTestRunner.class)
public class EvbezaBizTest {

    private CloudStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudStub.startAndLogin();
        DeviceManager.init(RuntimeEnvironment.getApplication(), new InitParam());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addedPanelIsKeptLocallyAndByTheCloudUntilDeleted() throws Exception {
        IPyronixBiz biz = BizFactory.create(IPyronixBiz.class);
        biz.addEvbezaDevice("Shed panel", "P00000010").blockingFirst();
        // local() and remote() are read separately, and both must reflect the add, with the cloud
        // reporting the type as evbeza.
        assertEquals("Shed panel", DeviceManager.<DeviceInfoExt>getDevice("P00000010").local().getDeviceInfo().getName());
        assertEquals("evbeza", DeviceManager.<DeviceInfoExt>getDevice("P00000010").remote().getDeviceInfo().getDeviceType());

        // After deletion only the local copy is checked, and it is expected to be gone.
        biz.deleteEvbezaDevice("token", "P00000010").blockingFirst();
        assertNull(DeviceManager.getDevice("P00000010").local());
    }
}
