package unnamed;

/** Posted by the message tab: false while its check mode is on, true when it is off again. */
public class FilterModeEvent {

    public final boolean filterMode;

    public FilterModeEvent(boolean filterMode) {
        this.filterMode = filterMode;
    }
}
