package unnamed;

/** A zone of the alarm host was changed: its zone page reloads. */
public class DefendSettingChangedEvent {
}
