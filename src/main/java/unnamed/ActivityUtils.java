package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Small helpers of the screens. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The string extra, or the default when the intent has none. */
    public static String getStringExtra(Intent intent, String name, String defaultValue) {
        String value = intent == null ? null : intent.getStringExtra(name);
        return value == null ? defaultValue : value;
    }

    /** Closes the screens of the flow the activity is in (those kept by the stack manager) and it. */
    public static void finishAll(Activity activity) {
        ActivityStackManager.getInstance().finishAll();
        activity.finish();
    }
}
