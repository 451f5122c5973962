package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.videogo.data.PageList;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.bean.hikconvergence.PermissionAuthorizeInfo;
import com.videogo.pre.model.hikconvergence.MessageInfo;
import com.videogo.pre.model.hikconvergence.SiteDeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cloudstub.CloudStubServer;

@RunWith(RobolectricTestRunner.class)
public class ConvergenceRepositoryTest {

    private CloudStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudStub.startAndLogin();
        ConvergenceRepository.deleteDeviceSiteInfo("N00000002").local();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void siteMessagesAreListedCountedAndReadOnTheCloud() throws Exception {
        PageList<MessageInfo> messages = ConvergenceRepository.getMessageList(0).remote();
        assertEquals(3, messages.getData().size());
        assertEquals("Home", messages.getData().get(0).getGroupName());
        assertFalse(messages.getHasMore());
        assertEquals(Integer.valueOf(3), ConvergenceRepository.getMessageCount().remote());
        ConvergenceRepository.setMessageRead("sm1").remote();
        assertEquals(Integer.valueOf(2), ConvergenceRepository.getMessageCount().remote());
        assertEquals(2, EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class).count);
    }

    @Test
    public void grantedPermissionRequestIsNoLongerPending() throws Exception {
        assertEquals("sm1", ConvergenceRepository.checkSiteTrust("N00000002").remote());
        PageList<SiteDeviceInfo> devices = ConvergenceRepository.getSiteDeviceList("sm1", "s1", 0).remote();
        PermissionAuthorizeInfo info = new PermissionAuthorizeInfo();
        info.siteId = "s1";
        info.permissions = new ArrayList<>();
        PermissionAuthorizeInfo.Permission permission = new PermissionAuthorizeInfo.Permission();
        permission.deviceSerial = devices.getData().get(0).getDeviceSerial();
        permission.policy = devices.getData().get(0).getPolicyStr();
        info.permissions.add(permission);
        ConvergenceRepository.authorizePermissionTrust("sm1", "k1", info).remote();
        assertNull(ConvergenceRepository.checkSiteTrust("N00000002").remote());
    }

    @Test
    public void deviceSiteIsKeptLocallyOnceFetched() throws Exception {
        assertFalse(ConvergenceRepository.hasSiteBinding().local());
        assertEquals("s1", ConvergenceRepository.getSiteIdByDeviceSerial("N00000002").remote());
        assertEquals("s1", ConvergenceRepository.getSiteIdByDeviceSerial("N00000002").local());
        assertTrue(ConvergenceRepository.hasSiteBinding().local());
    }
}
