package unnamed;

/**
 * Pairs a title string with a priority, from 10 for ALARM down to 4 for EVBEZA.
 */
public enum EventCategory {
    ALARM(EventResourceIds.StringRes.alarm_event, 10),
    CALL(EventResourceIds.StringRes.call_log, 8),
    SERVER(EventResourceIds.StringRes.server, 6),
    EVBEZA(EventResourceIds.StringRes.evbeza_title, 4);

    public int priority;
    public int titleResId;

    EventCategory(int titleResId, int priority) {
        this.titleResId = titleResId;
        this.priority = priority;
    }
}
