package unnamed;

/** A user action counted by the analytics log, named by its action key. */
public class AnalyticsEvent {

    public final int actionKey;

    public AnalyticsEvent(int actionKey) {
        this.actionKey = actionKey;
    }

    @Override
    public String toString() {
        return "action:" + actionKey;
    }
}
