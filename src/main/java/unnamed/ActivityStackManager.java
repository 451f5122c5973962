package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Tracks the app's activities; {@link #currentActivity} is the one last resumed and not yet destroyed. */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public Activity currentActivity;
    /** The screens of a flow that may be closed together, by name. */
    private final Map<String, Activity> flowActivities = new LinkedHashMap<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(String name, Activity activity) {
        flowActivities.put(name, activity);
    }

    /** Closes the kept screen of this class, if one is open. */
    public synchronized void finishActivity(Class<? extends Activity> type) {
        Activity activity = flowActivities.remove(type.getName());
        if (activity != null) {
            activity.finish();
        }
    }

    /** Closes every kept screen. */
    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(flowActivities.values())) {
            activity.finish();
        }
        flowActivities.clear();
    }
}
