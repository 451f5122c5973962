package unnamed;

/** Asks the call log to load again, after the call of the id changed. */
public class RefreshCallLogEvent {

    public final String callId;

    public RefreshCallLogEvent(String callId) {
        this.callId = callId;
    }
}
