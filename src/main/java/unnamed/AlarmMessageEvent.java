package unnamed;

/** Posted when an alarm message was read or deleted on one screen, so that the others show it. */
public class AlarmMessageEvent {

    public final String alarmId;
    /** True when deleted, else read. */
    public final boolean deleted;

    public AlarmMessageEvent(String alarmId, boolean deleted) {
        this.alarmId = alarmId;
        this.deleted = deleted;
    }
}
