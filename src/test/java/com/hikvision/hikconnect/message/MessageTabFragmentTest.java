/*
 * Opens the main screen, switches to its message tab and checks the four message pages through the
 * pager's TabPagerAdapter, against data served by CloudStub and pushes delivered in-process.
 * openMessages must run first in each test because it sets the shared activity field that later
 * view lookups and started-intent checks read. Pages are reached by index (0 alarms, 1 calls, 2
 * system, 3 panels) through the list helper, and rows are read by binding fresh row views from the
 * list adapter. Asynchronous loads are awaited with CloudStub.idleUntil, and several tests go back
 * to the server or the local message store to confirm that a change stuck.
 */
package com.hikvision.hikconnect.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.calling.CallingLogDetailActivity;
import com.hikvision.hikconnect.message.detail.MessageImageActivity;
import com.hikvision.hikconnect.playui.linkagemessageplayback.page.LinkageMessagePlaybackActivity;
import com.hikvision.hikconnect.push.NotifyActivity;
import com.oblatix.push.OblatixPush;
import com.oblatix.push.receiver.EzPushReceiverInfo;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.api.CallingApi;
import com.videogo.pre.http.api.FilterApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import unnamed.MessageFilterSelectedEvent;
import unnamed.PyroMessageStore;
import unnamed.NotificationSettings;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class MessageTabFragmentTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    /**
     * Set only by openMessages; a test that reads it without calling openMessages first gets null.
     */
    private MainTabActivity activity;

    /** The main screen's message tab, with its pages made. */
    private ViewPager openMessages() {
        // Builds and shows the main screen, taps the message tab, then idles the main looper so
        // the tab's fragments have their views before the pager is returned.
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_message).performClick();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.content);
    }

    /**
     * Static and package-visible so SystemMessageFragmentTest can reuse it; it takes the fragment
     * at the index from the adapter and reads its message_list, so that fragment's view must
     * already exist or getView() returns null.
     */
    static ListView list(ViewPager pager, int page) {
        Fragment fragment = ((MessageTabFragment.TabPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView().findViewById(R.id.message_list);
    }

    /**
     * Asks the adapter for a new view with no convertView, so the text comes from freshly bound
     * data rather than from a view already on screen.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The message tab has its alarm, call, system and panel pages, by priority; the alarm page lists the account's alarms; the filter opens. */
    @Test
    public void messageTabHasItsPagesAndListsAlarms() throws Exception {
        ViewPager pager = openMessages();
        MessageTabFragment.TabPagerAdapter adapter = (MessageTabFragment.TabPagerAdapter) pager.getAdapter();
        // The titles' string form fixes both the number and the order of pages, which is the index
        // order every other test relies on.
        assertEquals("[Alarms, Calls, System, Alarm panels]", String.valueOf(adapter.getTitles()));
        ListView alarms = list(pager, 0);
        CloudStub.idleUntil(() -> alarms.getCount() == 1);
        assertEquals("Garden camera", row(alarms, 0, R.id.message_title));
        // The filter opens its hybrid page.
        activity.findViewById(R.id.message_filter).performClick();
        // Robolectric records started intents instead of launching them; the filter's intent must
        // carry biz set to HCMessageFilter.
        assertEquals("HCMessageFilter", shadowOf(activity).getNextStartedActivity().getStringExtra("biz"));
    }

    /** An alarm of the list opens the alarm message page with the list, on it: its picture shows, and its Recording opens the alarm's recording. */
    @Test
    public void alarmOpensItsMessagePage() throws Exception {
        ViewPager pager = openMessages();
        ListView alarms = list(pager, 0);
        CloudStub.idleUntil(() -> alarms.getCount() == 1);
        // performItemClick with a null view still reaches the list's item click listener for
        // position 0.
        alarms.performItemClick(null, 0, 0);
        // The intent the tab started is replayed into a new activity controller, since Robolectric
        // does not start the target itself.
        MessageImageActivity page = Robolectric.buildActivity(MessageImageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageView picture = page.findViewById(R.id.image);
        CloudStub.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 100);
        // With the picture shown, the video button must start the linkage playback activity.
        page.findViewById(R.id.video_button).performClick();
        assertEquals(LinkageMessagePlaybackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Alarms chosen in check mode are deleted in the cloud and leave the list. */
    @Test
    public void checkedAlarmsAreDeleted() throws Exception {
        ViewPager pager = openMessages();
        ListView alarms = list(pager, 0);
        CloudStub.idleUntil(() -> alarms.getCount() == 1);
        ((MessageFragment) ((MessageTabFragment.TabPagerAdapter) pager.getAdapter()).getItem(0)).setCheckMode(true);
        alarms.performItemClick(null, 0, 0);
        ((View) alarms.getParent()).findViewById(R.id.message_delete).performClick();
        CloudStub.idleUntil(() -> alarms.getCount() == 0);
        // A fresh FilterApi query confirms that the deletion reached the server, not only the list
        // on screen.
        assertEquals(0, RetrofitFactory.getPrimaryRetrofit().create(FilterApi.class).getAlarms(15, 0, null).execute().alarms.size());
    }

    /** The call page lists the account's calls; a call opens its pictures with the whole list, and the call tapped is read. */
    @Test
    public void callLogOpensTheCallDetail() throws Exception {
        ViewPager pager = openMessages();
        ListView calls = list(pager, 1);
        // Two calls are awaited; row 0 must read as unanswered and row 1 as answered, which also
        // fixes the list's order.
        CloudStub.idleUntil(() -> calls.getCount() == 2);
        assertEquals("No one answered", row(calls, 0, R.id.message_text));
        assertEquals("Answered by:demo", row(calls, 1, R.id.message_text));
        calls.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallingLogDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent carries the whole call list under EXTRA_CALLING_LIST, not just the
        // tapped call.
        ArrayList<CallingInfo> list = intent.getParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST");
        assertEquals(2, list.size());

        CallingLogDetailActivity detail = Robolectric.buildActivity(CallingLogDetailActivity.class, intent).setup().get();
        assertEquals("From:Door station", ((TextView) detail.findViewById(R.id.message_from)).getText().toString());
        // The title bar's right layout must hold a text view reading More as its first child.
        assertEquals("More", ((TextView) ((com.videogo.widget.TitleBar) detail.findViewById(R.id.title_bar)).rightLayout.getChildAt(0)).getText().toString());
        // Polls the server until call1's message status is 1; callStatus gives -1 while call1 is
        // absent from the first page.
        CloudStub.idleUntil(() -> callStatus("call1") == 1);
    }

    /** With the filter on a device, the call page lists that device's calls, also those past a page of all calls. */
    @Test
    public void callLogFilterListsTheDevicesCalls() throws Exception {
        // With a page size of 1 the unfiltered first page holds a single call, so the device's
        // call can only be found past that page.
        NotificationSettings.setPageSize(1);
        try {
            ListView calls = list(openMessages(), 1);
            CloudStub.idleUntil(() -> calls.getCount() == 1);
            // Posted sticky, so a subscriber that registers after the post still receives the
            // filter; the serial and -1 are passed as they stand.
            EventBus.getDefault().postSticky(new MessageFilterSelectedEvent("B00000003", "-1"));
            // Count and first-row text are awaited together, because the count alone is already 1
            // before the filter applies.
            CloudStub.idleUntil(() -> calls.getAdapter().getCount() == 1 && "Answered by:demo".equals(row(calls, 0, R.id.message_text)));
        } finally {
            // The sticky event and the page size are both process-wide, so the finally block
            // resets them for later tests even if the wait fails.
            EventBus.getDefault().removeStickyEvent(MessageFilterSelectedEvent.class);
            NotificationSettings.setPageSize(15);
        }
    }

    /** A panel's push in the app: the notify screen counts it, and the panel page lists it unread, then read, which lowers the Messages count. */
    @Test
    public void panelPushIsListedOnThePanelPage() throws Exception {
        ViewPager pager = openMessages();
        // Notifications are enabled before the push so that its delivery goes on to start the
        // notify screen.
        NotificationSettings.enable();
        OblatixPush.deliver(new EzPushReceiverInfo("p1", "Intruder alarm", "5,0,P00000006,0,2024-06-05 10:00:00"));
        // The push starts its screen from the application context, so the intent is taken from the
        // application's shadow rather than the activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        assertEquals("P00000006 Intruder alarm", ((TextView) notify.findViewById(R.id.notify_message)).getText().toString());
        ListView panel = list(pager, 3);
        Button messages = activity.findViewById(R.id.main_tab_message);
        // The panel row and the tab count are awaited together because both update asynchronously
        // after the push; the count reads 4 here.
        CloudStub.idleUntil(() -> panel.getCount() > 0 && "Intruder alarm".equals(row(panel, 0, R.id.message_text))
                && "Messages (4)".contentEquals(messages.getText()));
        assertEquals("Alarm panel ", row(panel, 0, R.id.message_title));
        // A bold title marks the row unread; tapping it must clear the bold and drop the tab count
        // from 4 to 3.
        assertTrue(bold(panel));
        panel.performItemClick(null, 0, 0);
        assertFalse(bold(panel));
        assertEquals("Messages (3)", messages.getText().toString());
    }

    /** Edit shows on the pages that delete, not the call and system pages: on the panel page it checks rows, Select all checks each, and Delete takes them off the phone and the Messages count. */
    @Test
    public void checkedPanelMessagesAreDeleted() throws Exception {
        ViewPager pager = openMessages();
        NotificationSettings.enable();
        ListView panel = list(pager, 3);
        Button messages = activity.findViewById(R.id.main_tab_message);
        // Each push is awaited before the next, so the list reaches one row and then two, with the
        // count at 5.
        OblatixPush.deliver(new EzPushReceiverInfo("p1", "Intruder alarm", "5,0,P00000006,0,2024-06-06 09:00:00"));
        CloudStub.idleUntil(() -> panel.getCount() == 1);
        OblatixPush.deliver(new EzPushReceiverInfo("p2", "Fire alarm", "5,0,P00000006,0,2024-06-06 09:01:00"));
        CloudStub.idleUntil(() -> panel.getCount() == 2 && "Messages (5)".contentEquals(messages.getText()));
        View tab = (View) pager.getParent();
        // The edit toggle is the first child of the title bar's button container in the tab's own
        // layout, which is the pager's parent.
        ToggleButton edit = (ToggleButton) ((TitleBar) tab.findViewById(R.id.title_bar)).buttonContainer.getChildAt(0);
        // Pages 1 to 3 are visited in turn, idling after each switch; only page 3 may show the
        // edit toggle.
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            assertEquals(page == 3, edit.getVisibility() == View.VISIBLE);
        }
        edit.performClick();
        // In edit mode a click on row 1 checks only that row, as the next two assertions confirm.
        panel.performItemClick(null, 1, 1);
        assertFalse(checked(panel, 0));
        assertTrue(checked(panel, 1));
        // Select all then checks row 0 as well, so both rows are checked before delete.
        tab.findViewById(R.id.select_all).performClick();
        assertTrue(checked(panel, 0));
        ((View) panel.getParent()).findViewById(R.id.message_delete).performClick();
        // Two messages go, so the list empties and the count falls from 5 to 3.
        CloudStub.idleUntil(() -> panel.getCount() == 0 && "Messages (3)".contentEquals(messages.getText()));
        // The local message store is queried to show the deletion reached the phone's storage, not
        // just the adapter.
        assertTrue(PyroMessageStore.getInstance(activity).queryMessages().isEmpty());
        assertEquals(View.GONE, edit.getVisibility());
    }

    /**
     * Reads the message_check box of a freshly bound row, so the result reflects the adapter's
     * checked state.
     */
    private static boolean checked(ListView list, int position) {
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.message_check)).isChecked();
    }

    /**
     * A null typeface counts as not bold; otherwise the BOLD bit of its style decides.
     */
    private static boolean bold(ListView list) {
        Typeface face = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.message_title)).getTypeface();
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    /**
     * Reads the first page of calls from CallingApi synchronously and returns the msgStatus of the
     * call whose id matches, or -1 when none does.
     */
    private static int callStatus(String callingId) {
        try {
            for (CallingInfo call : RetrofitFactory.getPrimaryRetrofit().create(CallingApi.class)
                    .getUserCallingList(null, -1, 15).execute().callings) {
                if (callingId.equals(call.getCallingId())) {
                    return call.getMsgStatus();
                }
            }
        } catch (Exception e) {
            // Any request failure becomes an AssertionError, so the test fails at this point and
            // the method needs no throws clause.
            throw new AssertionError(e);
        }
        return -1;
    }
}
