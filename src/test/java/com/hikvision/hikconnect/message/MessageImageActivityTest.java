/*
 * Drives the alarm picture activity under Robolectric from three kinds of intent: an alarm list
 * plus the alarm to open, a notification's extension and message, and a list fetched from the
 * CloudStub server that includes a password-protected picture. Each test builds the activity from
 * its own intent, then inspects the ViewPager or the image view. Deletions reach the page as
 * AlarmMessageEvent posts on the default EventBus, and the main looper is idled after each post
 * before counts are read. The encrypted case answers two password dialogs in turn through
 * enterPassword, and the second wait is for a dialog distinct from the first.
 */
package com.hikvision.hikconnect.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;

import com.hikvision.hikconnect.message.detail.MessageImageActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.api.FilterApi;
import com.videogo.pre.http.core.RetrofitFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import cloudstub.CloudStubServer;

import unnamed.AlarmMessageEvent;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class MessageImageActivityTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    /**
     * Builds a minimal alarm on one fixed device serial and channel 1, so alarms differ only by
     * log id and occur time; the log id is what the AlarmMessageEvent posts below name.
     */
    private static AlarmLogInfoEx alarm(String id, String time) {
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.logId = id;
        alarm.setDeviceSerial("C00000001");
        alarm.setChannelNo(1);
        alarm.setAlarmOccurTime(time);
        return alarm;
    }

    /**
     * The alarm picture page opens on the alarm it is given, a page an alarm; an alarm deleted
     * elsewhere leaves it, and the last one closes it.
     */
    @Test
    public void alarmPicturesPageThroughTheAlarms() {
        // Two alarms, a1 then a2; the opening alarm is alarms.get(1), so the pager should start at
        // index 1 of a two-page adapter.
        ArrayList<AlarmLogInfoEx> alarms = new ArrayList<>();
        alarms.add(alarm("a1", "2024-05-01 08:30:00"));
        alarms.add(alarm("a2", "2024-05-01 09:30:00"));
        Intent intent = new Intent().putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", alarms)
                .putExtra("com.videogo.EXTRA_ALARM_INFO", alarms.get(1));
        // setup() takes the activity through create, start, resume and visible, so the pager and
        // its adapter exist when it returns.
        MessageImageActivity page = Robolectric.buildActivity(MessageImageActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.message_picture_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Removing a1 leaves one page; the looper is idled so the main-thread work the event
        // queues has run before the count is read.
        EventBus.getDefault().post(new AlarmMessageEvent("a1", true));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getAdapter().getCount());
        // Deleting a2, the last alarm left, must finish the activity rather than leave an empty
        // pager.
        EventBus.getDefault().post(new AlarmMessageEvent("a2", true));
        ShadowLooper.idleMainLooper();
        assertEquals(true, page.isFinishing());
    }

    /** A notification's alarm (its extension) shows on the page as well. */
    @Test
    public void notificationAlarmShows() {
        // No alarm list is given here; the page must build its one alarm from the two notification
        // extras alone.
        Intent intent = new Intent().putExtra("NOTIFICATION_EXT", "1,10000,C00000001,1,2024-05-01 08:30:00")
                .putExtra("NOTIFICATION_MESSAGE", "Motion detected");
        MessageImageActivity page = Robolectric.buildActivity(MessageImageActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.message_picture_pager)).getAdapter().getCount());
    }

    /** An alarm picture encrypted with its camera's video password asks for it: a wrong one is asked again, the right one shows it. */
    @Test
    public void encryptedAlarmPictureShowsWithTheRightPassword() throws Exception {
        // The server is started and logged in for this test only, and the finally block stops it
        // even when the wait or an assertion fails.
        CloudStubServer server = CloudStub.startAndLogin("settings@example.com", "settings1234");
        try {
            CloudStub.loadDevices();
            // The list is fetched synchronously from FilterApi on the primary Retrofit instance,
            // so the page opens on exactly what the server returns.
            ArrayList<AlarmLogInfoEx> alarms = new ArrayList<>(RetrofitFactory.getPrimaryRetrofit().create(FilterApi.class).getAlarms(15, 0, null).execute().alarms);
            MessageImageActivity page = Robolectric.buildActivity(MessageImageActivity.class,
                    new Intent().putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", alarms)).setup().get();
            // A null before-dialog lets the first showing dialog qualify; the wrong password goes
            // into it.
            enterPassword(null, "WRONG1");
            // getLatestDialog() is evaluated before enterPassword runs, so it captures the first
            // dialog and the helper waits for a different, newly shown one.
            enterPassword(ShadowDialog.getLatestDialog(), "ABCDEF");
            // Passes only once the image view holds an actual bitmap wider than 100 px, not just
            // any drawable.
            CloudStub.idleUntil(() -> ((ImageView) page.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ((ImageView) page.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth() > 100);
        } finally {
            server.stop();
        }
    }

    /** Waits for a password dialog other than the one before, and confirms the password in it. */
    private static void enterPassword(android.app.Dialog before, String password) throws InterruptedException {
        // Polls until the latest dialog is a different object from before and is showing; with
        // before null, any showing dialog meets the first part.
        CloudStub.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText(password);
        // The submit is a click on the button in the AlertDialog's negative slot.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }
}
