/*
 * Opens the alarm-message playback page for one hand-built alarm on channel 1 of recorder
 * N00000002 and starts its single window. Once that window plays, the test checks that
 * FlowStatistics' total grows. The alarm reaches the page as a parcelable list in the intent extra
 * the page reads. LivePlayTest helpers open the activity, wait while playing and close the screens
 * after each test.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hikvision.hikconnect.liveplay.LivePlayTest;
import com.hikvision.hikconnect.playui.base.page.PlayLayout;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.linkagemessageplayback.page.LinkageMessagePlaybackActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** The alarm playback page counts the bytes its windows' streams bring, each second. */
@RunWith(RobolectricTestRunner.class)
public class FlowCounterTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    @After
    public void closeScreens() {
        // JUnit runs this after every test, failed or not, so pages opened here are closed before
        // the next test.
        LivePlayTest.closeAll();
    }

    @Test
    public void playingWindowsTrafficIsCounted() throws Exception {
        DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
        AlarmLogInfo alarm = new AlarmLogInfo();
        alarm.logId = "m1";
        alarm.deviceSerial = "N00000002";
        alarm.channelNo = 1;
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 5);
        // The alarm time is 00:05 today, with seconds from the current time; Locale.US keeps the
        // formatted digits ASCII whatever the default locale.
        alarm.alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime());
        ArrayList<AlarmLogInfo> alarms = new ArrayList<>();
        alarms.add(alarm);
        LinkageMessagePlaybackActivity page = LivePlayTest.opened(Robolectric.buildActivity(LinkageMessagePlaybackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LinkageMessagePlaybackActivity.class)
                        .putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", alarms))).get();
        PlayLayout layout = page.findViewById(R.id.play_layout);
        // The page builds its window after it opens, so the test waits for exactly one child that
        // already has a start button.
        CloudStub.idleUntil(() -> layout.getChildCount() == 1
                && layout.getChildAt(0).findViewById(PlaybackResourceIds.IdRes.start_play_button) != null);
        PlayView window = (PlayView) layout.getChildAt(0);
        window.findViewById(PlaybackResourceIds.IdRes.start_play_button).performClick();
        LivePlayTest.playsUntil(() -> window.getPlayController().getStatus() == PlayStatus.PLAYING);

        // The total is read only after playback has started, so the check needs bytes counted
        // after this point, not those of the start-up.
        long before = FlowStatistics.getInstance().getTotalFlow();
        LivePlayTest.playsUntil(() -> FlowStatistics.getInstance().getTotalFlow() > before);
    }
}
