package unnamed;

/** Posted when the alarm panels' messages changed: the panel message page loads again. */
public class PyroMessageEvent {
}
