package unnamed;

/**
 * A banner message of the home list. Type 0 tells of received shares, 1 of new messages, 2 is a
 * survey; a closable one shows a close icon in place of the arrow.
 */
public class PendingMessage {

    public enum BusinessType {
        NORMAL,
        CLOSABLE
    }

    public final String message;
    public final int type;
    /** What the message is about, such as the survey's region. */
    public final String id;
    public final BusinessType businessType;

    /** A message about received shares. */
    public PendingMessage(String message) {
        this(message, 0, null, BusinessType.NORMAL);
    }

    public PendingMessage(String message, int type, String id, BusinessType businessType) {
        this.message = message;
        this.type = type;
        this.id = id;
        this.businessType = businessType;
    }
}
