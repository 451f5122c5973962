package unnamed;

/** A zone of the alarm host was changed: its main page reloads. */
public class AlarmZoneEvent {
}
