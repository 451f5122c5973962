package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The alarm panel screens that are open, so that they can be closed together. */
public final class ActivityCollector {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityCollector() {
    }

    public static void register(Activity activity) {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (ACTIVITIES.get(i).isDestroyed()) {
                ACTIVITIES.remove(i);
            }
        }
        ACTIVITIES.add(activity);
    }
}
