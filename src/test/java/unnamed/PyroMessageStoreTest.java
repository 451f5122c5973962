/*
 * Exercises PyroMessageStore, a singleton on-device store of panel messages kept per signed-in
 * user, and PyroAlarmCache filled from its contents. The first test saves two messages
 * asynchronously, waits for the sticky UnreadMessageEvent, then queries, marks read, deletes and
 * converts the messages to alarms. The second shows that inserting 101 messages keeps the newest
 * hundred and also removes another user's older message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The alarm panel's messages kept on the phone, per signed-in user, and the alarm cache made from them. */
@RunWith(RobolectricTestRunner.class)
public class PyroMessageStoreTest {

    /**
     * Sets the user the store files messages under; only the username is filled in.
     */
    private static void signIn(String username) {
        UserInfo user = new UserInfo();
        user.setUsername(username);
        UserManager.setUserInfo(user);
    }

    /**
     * Every message has the same panel and the same timestamp, so the newest-first order checked
     * below cannot come from the time.
     */
    private static PyroMsgInfo message(long msgId, String event) {
        PyroMsgInfo info = new PyroMsgInfo();
        info.msgId = msgId;
        info.setPanelId("P00000006");
        info.setEventDetail(event);
        info.setTime("2024-06-01 08:00:00");
        return info;
    }

    @Test
    public void panelMessagesAreStoredCountedMarkedReadAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn("owner@example.com");
        PyroMessageStore store = PyroMessageStore.getInstance(context);
        // Clears any unread event left from an earlier post, so the wait below ends only on the
        // one this save produces.
        EventBus.getDefault().removeStickyEvent(UnreadMessageEvent.class);
        store.saveMessagesAsync(new ArrayList<>(Arrays.asList(message(1, "House set"), message(2, "Front door alarm"))), context);
        // The save runs on another thread and shows up only through the sticky event, so the test
        // polls every 20 ms for up to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The posted count adds the two new messages to MessageStore's own unread count; with 3
        // unread there, 5 is expected.
        assertEquals(MessageStore.getUnreadCount() + 2, EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class).count);

        // Newest first; one read, then all.
        List<PyroMsgInfo> stored = store.queryMessages();
        assertEquals("Front door alarm", stored.get(0).getEventDetail());
        // Marking the newest read changes only index 0; markAllRead is then awaited with
        // blockingFirst before the older message is checked.
        store.markOneRead(stored.get(0));
        assertEquals(1, store.queryMessages().get(0).getIsRead());
        assertEquals(0, store.queryMessages().get(1).getIsRead());
        store.markAllRead().blockingFirst();
        assertEquals(1, store.queryMessages().get(1).getIsRead());

        // An id that is no number is passed over.
        store.deleteMessages(Arrays.asList("2", "two"));
        // Of "2" and "two", only "2" deletes a message, so message 1, "House set", is left.
        stored = store.queryMessages();
        assertEquals(1, stored.size());

        // The alarm list's cache takes the stored messages as alarms of the panel.
        PyroAlarmCache.setFromPyroMessages(stored);
        // Each stored message becomes an alarm with the panel id as device serial and the event
        // text as message.
        AlarmLogInfoEx alarm = PyroAlarmCache.getAlarms().get(0);
        assertEquals("P00000006", alarm.getDeviceSerial());
        assertEquals("House set", alarm.getMessage());
    }

    @Test
    public void theTrimToAHundredDeletesAllOlderMessages() {
        // The store is taken before anyone signs in, and its queries follow whichever user is
        // signed in at the time.
        PyroMessageStore store = PyroMessageStore.getInstance(RuntimeEnvironment.getApplication());
        signIn("guest@example.com");
        store.insertMessages(Arrays.asList(message(0, "Guest's message")));
        signIn("installer@example.com");
        List<PyroMsgInfo> many = new ArrayList<>();
        for (int i = 1; i <= 101; i++) {
            many.add(message(i, "Event " + i));
        }
        // The installer's 101 messages are over the limit, so only 100 remain, led by Event 101.
        store.insertMessages(many);
        List<PyroMsgInfo> kept = store.queryMessages();
        assertEquals(100, kept.size());
        assertEquals("Event 101", kept.get(0).getEventDetail());
        signIn("guest@example.com");
        // Back under the guest none remain: the trim removed the guest's message too.
        assertEquals(0, store.queryMessages().size());
    }
}
