package unnamed;

/** The alarm host's entry and exit delays, in seconds, as just saved. */
public class AlarmDelayEvent {
    public final int enterDelay;
    public final int exitDelay;

    public AlarmDelayEvent(int enterDelay, int exitDelay) {
        this.enterDelay = enterDelay;
        this.exitDelay = exitDelay;
    }
}
