package unnamed;

/** Debug logging under a tag. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Logger.logDebug(tag, message);
    }
}
