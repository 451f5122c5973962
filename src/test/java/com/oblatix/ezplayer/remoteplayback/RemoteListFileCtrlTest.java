/*
 * Checks that RemoteListFileCtrl's cloud-recording queries return what the stub cloud server holds
 * for camera C00000001 channel 1, and that a failed cloud call reaches the caller as a
 * VideoGoNetSDKException carrying the server's code. The Session rule starts the server and signs
 * in before each test and stops it afterwards.
 */
package com.oblatix.ezplayer.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.videogo.pre.CloudStub;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteListFileCtrlTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Test
    public void cameraCloudRecordingsReachThePlayersFileQueries() throws Exception {
        RemoteListFileCtrl ctrl = new RemoteListFileCtrl();
        // A twelve-hour range is expected to hold exactly one file, with id f1.
        List<CloudFile> range = ctrl.queryCloudData("2024-05-01 00:00:00", "2024-05-01 12:00:00", "C00000001", 1);
        assertEquals(1, range.size());
        assertEquals("f1", range.get(0).getFileId());
        assertEquals(2, ctrl.queryCloudPartInfo("C00000001", 1, "2024-05-01 00:00:00").size());
        // The month query's second entry is expected to carry the third day's date.
        List<HistoryCloudFile> month = ctrl.queryCloudAllInfo("C00000001", 1, "2024-05-01");
        assertEquals("2024-05-03", month.get(1).date);
        assertEquals("f3", ctrl.queryCloudPartInfo("f3").get(0).getFileId());
    }

    @Test
    public void cloudCodeOfALegacyPathReachesTheCaller() {
        // Dropping the signed-in session makes the cloud call fail, and the test expects the
        // server's code to arrive as the exception's error code rather than being lost.
        UserManager.INSTANCE.clearSession();
        try {
            new RemoteListFileCtrl().queryCloudData("2024-05-01 00:00:00", "2024-05-01 12:00:00", "C00000001", 1);
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(99997, e.getErrorCode());
        }
    }
}
