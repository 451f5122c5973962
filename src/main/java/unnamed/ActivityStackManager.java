package unnamed;

import android.app.Activity;

import java.util.ArrayList;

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

    /** Closes the kept screen of this class, if one is open. */
    public synchronized void finishActivity(Class<? extends Activity> type) {
        Activity activity = activities.remove(type.getName());
        if (activity != null) {
            activity.finish();
        }
    }

    /** Closes every kept screen. */
    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities.values())) {
            activity.finish();
        }
        activities.clear();
    }
}
