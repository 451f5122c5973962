// Stand-in for the analytics SDK's app-state bus (kept in the app under a lost name): it tells its
// subscribers each time the app comes to the foreground, that is when its first screen starts
// after none was started.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateBus implements Application.ActivityLifecycleCallbacks {

    private final List<Listener<Event>> subscribers = new CopyOnWriteArrayList<>();
    private int startedScreens;

    public AppStateBus(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void subscribe(Listener<Event> listener) {
        subscribers.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedScreens++ == 0) {
            Event event = new Event(com.flurry.sdk.p.FOREGROUND);
            for (Listener<Event> subscriber : subscribers) {
                subscriber.onEvent(event);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedScreens--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
