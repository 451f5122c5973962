package unnamed;

import com.hik.CASClient.CASClient;

/** The app's shared clients: the CAS client that device queries go through. */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public CASClient getCasClient() {
        return CASClient.getInstance();
    }
}
