package unnamed;

/** Resource ids under the names the message categories use; each equals R's id. */
public class EventResourceIds {

    public static final class StringRes {
        public static final int alarm_event = R.string.alarm_event;
        public static final int call_log = R.string.call_log;
        public static final int evbeza_title = R.string.evbeza_title;
        public static final int server = R.string.server;
    }
}
