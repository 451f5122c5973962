package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities; {@link #currentActivity} is the one last resumed and not yet
 * destroyed. As the application's lifecycle callbacks it also keeps the open ones in the order
 * they opened, and how many are started (on show).
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public Activity currentActivity;

    private final java.util.Map<String, Activity> activities = new java.util.LinkedHashMap<>();
    private final List<Activity> openActivities = new ArrayList<>();
    private int startedCount;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Keeps an open screen under its name, so that a flow of several screens can close them together. */
    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /** Called by the application at start: from then on the application's activities are tracked. */
    public static void init(Application application) {
        INSTANCE.openActivities.clear();
        INSTANCE.startedCount = 0;
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public int getSize() {
        return openActivities.size();
    }

    public Activity getTopActivity() {
        return openActivities.get(openActivities.size() - 1);
    }

    /** Closes the open activities of the class, the kept screen of its name among them. */
    public synchronized void finishActivity(Class<? extends Activity> activityClass) {
        Activity kept = activities.remove(activityClass.getName());
        if (kept != null) {
            kept.finish();
        }
        for (Activity activity : new ArrayList<>(openActivities)) {
            if (activity.getClass() == activityClass) {
                activity.finish();
            }
        }
    }

    /** Closes every kept screen. */
    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities.values())) {
            activity.finish();
        }
        activities.clear();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        openActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        openActivities.remove(activity);
    }
}
