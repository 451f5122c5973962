package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts app launches and uses for the app-market rating prompt. */
public class PageTracker {

    private static SharedPreferences preferences() {
        return LocalInfo.getInstance().context.getSharedPreferences("page_tracker", Context.MODE_PRIVATE);
    }

    /** Starts the count for the rating prompt again. */
    public static void reset() {
        preferences().edit().clear().apply();
    }

    /** Counts one launch. */
    public static void start() {
        SharedPreferences prefs = preferences();
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }

    /** Counts one use of a device's page. */
    public static void record() {
        SharedPreferences prefs = preferences();
        prefs.edit().putInt("use_count", prefs.getInt("use_count", 0) + 1).apply();
    }
}
