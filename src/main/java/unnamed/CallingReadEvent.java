package unnamed;

/** Posted when a call of the log has been looked at, so that its row counts as read. */
public class CallingReadEvent {

    public final String callingId;

    public CallingReadEvent(String callingId) {
        this.callingId = callingId;
    }
}
