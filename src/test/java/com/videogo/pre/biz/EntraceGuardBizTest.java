/*
 * Exercises IEntraceGuardBiz for door device V00000004 against the stub cloud server: opening the
 * door and how the locally kept status follows it, refusals carrying the device's code, and door
 * events filtered and paged. setUp signs in, fetches the first 20 devices under every
 * DeviceFilter, and then creates the biz. tearDown stops the server.
 */
package com.videogo.pre.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.data.datasource.StatusInfoRepository;
import com.oblatix.devicemgr.model.filter.DeviceFilter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.CloudStub;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cloudstub.CloudStubServer;

@RunWith(RobolectricTestRunner.class)
public class EntraceGuardBizTest {

    private static final String DOOR = "V00000004";

    private CloudStubServer server;
    private IEntraceGuardBiz biz;

    @Before
    public void setUp() throws Exception {
        server = CloudStub.startAndLogin();
        // The tests read the door status locally and expect the value this load brings, so the
        // load must come before them.
        DeviceRepository.getDeviceList(0, 20, DeviceFilter.values());
        biz = BizFactory.create(IEntraceGuardBiz.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openedDoorIsReadBackAndKeptInTheLocalState() throws Exception {
        assertEquals(1, StatusInfoRepository.getStatusInfo(DOOR).local().getOptionals().getAcsDoorStatus());
        // Opening door 1 with the right password yields 0, and the locally kept door status is
        // expected to move from 1 to 0 without a new fetch.
        assertEquals(Integer.valueOf(0), biz.operateDoor(DOOR, 1, "123456").blockingFirst());
        assertEquals(0, StatusInfoRepository.getStatusInfo(DOOR).local().getOptionals().getAcsDoorStatus());
    }

    @Test
    public void doorRefusalsReachTheCallerWithTheDevicesCode() {
        try {
            // A wrong password fails, and blockingFirst wraps the AlarmHostException whose code 4
            // comes from the device.
            biz.operateDoor(DOOR, 1, "000000").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertEquals(4, ((AlarmHostException) e.getCause()).getErrorCode());
        }
        try {
            // Changing the password with a wrong old password gives the same code 4.
            biz.setPassword(DOOR, "WRONG1", "654321").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertEquals(4, ((AlarmHostException) e.getCause()).getErrorCode());
        }
        // After a change made with the correct old password, only the new password is needed to
        // open the door.
        biz.setPassword(DOOR, "ABCDEF", "654321").blockingFirst();
        assertEquals(Integer.valueOf(0), biz.operateDoor(DOOR, 1, "654321").blockingFirst());
    }

    @Test
    public void doorEventsComeByTypeAndPage() {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.MAY, 1, 0, 0, 0);
        Calendar stop = Calendar.getInstance();
        stop.set(2024, Calendar.MAY, 31, 0, 0, 0);
        // Three events match, but the third argument limits the returned list to two, the first of
        // them with card 1001.
        DoorAlarmInfo page = biz.getDoorAlarmList(DOOR, 0, 2, start, stop, 5, 0).blockingFirst();
        assertEquals(3, page.totalMatches);
        assertEquals(2, page.getLogDataList().size());
        assertEquals("1001", page.getLogDataList().get(0).cardNo);
        // With room for 10 but the last argument changed from 0 to 9, only one event is listed, so
        // that argument narrows the events returned.
        assertEquals(1, biz.getDoorAlarmList(DOOR, 0, 10, start, stop, 5, 9).blockingFirst().getLogDataList().size());
    }
}
