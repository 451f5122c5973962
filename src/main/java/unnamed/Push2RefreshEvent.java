package unnamed;

/** A push about the open alarm hub arrived: its main page reloads. */
public class Push2RefreshEvent {
}
