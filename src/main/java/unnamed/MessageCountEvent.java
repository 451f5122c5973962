package unnamed;

/** Posted when the alarm messages unread changed: the alarm list loads again. */
public class MessageCountEvent {
}
