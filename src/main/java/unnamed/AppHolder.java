package unnamed;

import android.app.Application;

/** The running application, for code that has no screen at hand. */
public final class AppHolder {

    private AppHolder() {
    }

    public static Application application() {
        return (Application) LocalInfo.getInstance().context.getApplicationContext();
    }
}
