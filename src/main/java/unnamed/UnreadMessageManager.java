package unnamed;

import android.content.Context;

import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pyronix.bean.PyroMsgInfo;

import org.greenrobot.eventbus.EventBus;

/** Tells the screens how many messages are unread, as the message store holds it. */
public final class UnreadMessageManager {

    private static final UnreadMessageManager INSTANCE = new UnreadMessageManager();

    private UnreadMessageManager() {
    }

    public static UnreadMessageManager getInstance() {
        return INSTANCE;
    }

    /** The server's unread count changed: the last count, with the panel's, stays posted for screens that open later. */
    public void updateServerMessageCount() {
        updateEvbezaCount(LocalInfo.getInstance().getContext());
    }

    /** The alarm panel's stored messages changed: the badge counts their unread ones as well. */
    public void updateEvbezaCount(Context context) {
        PyroMessageStore store = PyroMessageStore.getInstance(context);
        // Counted and posted under the store's lock (its writes hold it too): the count posted last is the one counted last.
        synchronized (store) {
            int unread = 0;
            for (PyroMsgInfo info : store.queryMessages()) {
                if (info.getIsRead() == 0) {
                    unread++;
                }
            }
            EventBus.getDefault().postSticky(new UnreadMessageEvent(MessageStore.getUnreadCount() + unread));
        }
    }
}
