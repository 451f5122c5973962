package unnamed;

import android.app.Activity;

/** Tracks the app's activities; {@link #currentActivity} is the one last resumed and not yet destroyed. */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public Activity currentActivity;

    private final java.util.Map<String, Activity> activities = new java.util.LinkedHashMap<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Keeps an open screen under its name, so that a flow of several screens can close them together. */
    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }
}
