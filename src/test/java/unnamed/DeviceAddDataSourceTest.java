package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.add.SearchDeviceInfo;
import com.videogo.pre.model.device.category.DeviceModel;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddDataSourceTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Test
    public void searchedDeviceIsAddedAsTheAppsDeviceAndRemovedAgain() throws Exception {
        SearchDeviceInfo found = AccountDeviceRepository.searchDevice("C00000008").remote();
        assertEquals(DeviceModel.IPC, DeviceModel.getDeviceModel(found));

        DeviceAddDataSource source = new DeviceAddDataSource(new BaseRepository());
        try {
            // With a verification code other than the device's, the addition throws, and the test
            // pins 102010 as its code.
            source.addDevice("C00000008", "WRONG1", null);
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(102010, e.getErrorCode());
        }
        DeviceInfoExt added = source.addDevice("C00000008", "GHIJKL", null);
        assertEquals("New camera", added.getDeviceInfo().getName());
        // Right after a successful add, the device is in DeviceManager's local store without any
        // remote fetch.
        assertEquals(added.getDeviceSerial(), ((DeviceInfoExt) DeviceManager.getDevice("C00000008").local()).getDeviceSerial());

        // get() blocks until the delete has finished, so the local lookup below sees its result.
        AccountDeviceRepository.deleteDevice("C00000008").get();
        assertNull(DeviceManager.getDevice("C00000008").local());
        try {
            // A remote lookup of the deleted serial fails with 102000, the same code the search
            // without a result gives below.
            DeviceManager.getDevice("C00000008").remote();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(102000, e.getErrorCode());
        }
    }

    @Test
    public void searchOfAnotherAccountsDeviceFailsWithWhatWasFound() {
        try {
            AccountDeviceRepository.searchDevice("C00000007").remote();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(102007, e.getErrorCode());
            // The error carries the found SearchDeviceInfo as its object, so a caller can still
            // show what was found.
            assertEquals("C00000007", ((SearchDeviceInfo) e.getObject()).getSubSerial());
        }
        try {
            AccountDeviceRepository.searchDevice("X99999999").remote();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(102000, e.getErrorCode());
            // When nothing was found, the error's object is null, not an empty record.
            assertNull(e.getObject());
        }
    }
}
