package unnamed;

/** The alarm host's arm or alarm state changed: its main page reloads. */
public class AlarmStatusEvent {
}
