package unnamed;

import android.app.Activity;

/** Tracks the app's activities; {@link #currentActivity} is the one last resumed and not yet destroyed. */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public Activity currentActivity;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }
}
