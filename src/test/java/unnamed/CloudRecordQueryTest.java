/*
 * Checks CloudRecordQuery.getCloudRecordDays for camera C00000001 channel 1 in a month with
 * recordings and in one without. It then opens live view for recorder N00000002 and waits until
 * the device info line lists today's day of the month among the days with recordings on the disk.
 * After each test, all live view screens opened through LivePlayTest are closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.liveplay.LivePlayTest;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.videogo.pre.CloudStub;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

/** The days of a month with recordings: in the cloud, and on a device's disk, as live view shows them. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordQueryTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    @After
    public void closeScreens() {
        // Closing here keeps screens opened by one test from carrying into the next.
        LivePlayTest.closeAll();
    }

    @Test
    public void daysWithCloudRecordingsAndWithRecordingsOnTheDisk() throws Exception {
        Calendar may = Calendar.getInstance();
        may.set(2024, Calendar.MAY, 20);
        // The day within the date only picks the month: the 20th of a month with recordings yields
        // days 1 and 3, and a month without recordings yields an empty set.
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), CloudRecordQuery.getCloudRecordDays("C00000001", 1, may.getTime()));
        may.set(2024, Calendar.JUNE, 20);
        assertTrue(CloudRecordQuery.getCloudRecordDays("C00000001", 1, may.getTime()).isEmpty());

        // the recorder's disk holds recordings of today
        MainLivePlayFragment page = LivePlayTest.open(1, "N00000002", 1);
        View line = page.getView().findViewById(R.id.live_device_info);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The pattern spans lines and puts word boundaries around the day number, so for example
        // day 1 does not match inside 11 or 21.
        LivePlayTest.playsUntil(() -> ((TextView) line).getText().toString().matches("(?s).*Recordings this month on days .*\\b" + today + "\\b.*"));
    }
}
