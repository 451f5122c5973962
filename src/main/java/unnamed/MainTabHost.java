package unnamed;

import android.content.Context;

/** A screen that an update check reports to, while it is still alive. */
public interface MainTabHost {

    boolean isAlive();

    Context getContext();
}
