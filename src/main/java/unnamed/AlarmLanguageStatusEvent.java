package unnamed;

/** The alarm hub finished switching its language (or failed to). */
public class AlarmLanguageStatusEvent {
    public final boolean success;

    public AlarmLanguageStatusEvent(boolean success) {
        this.success = success;
    }
}
