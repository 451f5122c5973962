package unnamed;

/** Posted when the account's terminal binding changed: a phone bound or unbound, or binding turned on or off. */
public class TerminalBindEvent {
}
