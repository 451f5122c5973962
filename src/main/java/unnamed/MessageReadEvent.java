package unnamed;

/** Posted when a message has been read or answered: its type, id and new status. */
public class MessageReadEvent {

    public final String type;

    public final String msgId;

    public final int status;

    public MessageReadEvent(String type, String msgId, int status) {
        this.type = type;
        this.msgId = msgId;
        this.status = status;
    }
}
