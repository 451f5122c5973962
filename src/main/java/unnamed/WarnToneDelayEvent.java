package unnamed;

/** Posted when a device's alarm sounds for another length of time (seconds). */
public class WarnToneDelayEvent {

    public final int warnToneDelayTime;

    public WarnToneDelayEvent(int warnToneDelayTime) {
        this.warnToneDelayTime = warnToneDelayTime;
    }
}
