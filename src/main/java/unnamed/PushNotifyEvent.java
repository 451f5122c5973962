package unnamed;

/** Posted when a server message arrives by push while the app runs. */
public class PushNotifyEvent {

    public final Object messageInfo;

    public PushNotifyEvent(Object messageInfo) {
        this.messageInfo = messageInfo;
    }
}
