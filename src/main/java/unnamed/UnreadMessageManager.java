package unnamed;

import com.videogo.eventbus.UnreadMessageEvent;

import org.greenrobot.eventbus.EventBus;

/** Tells the screens how many messages are unread, as the message store holds it. */
public final class UnreadMessageManager {

    private static final UnreadMessageManager INSTANCE = new UnreadMessageManager();

    private UnreadMessageManager() {
    }

    public static UnreadMessageManager getInstance() {
        return INSTANCE;
    }

    /** The server's unread count changed: the last count stays posted for screens that open later. */
    public void updateServerMessageCount() {
        EventBus.getDefault().postSticky(new UnreadMessageEvent(MessageStore.getUnreadCount()));
    }
}
