package unnamed;

import android.app.Application;
import android.content.Context;

import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.model.AppInitParam;

/**
 * Makes sure the app-wide parts that the panel screens read (the settings and the device manager)
 * are set going, as the application's start does, when this process has not done it yet.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static synchronized void init(Context context) {
        if (LocalInfo.getInstance().getContext() != null) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        LocalInfo.init(application);
        DeviceManager.init(application, new AppInitParam());
    }
}
