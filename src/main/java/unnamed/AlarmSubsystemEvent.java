package unnamed;

/** A subsystem of the alarm host was armed or disarmed: its main page reloads. */
public class AlarmSubsystemEvent {
}
