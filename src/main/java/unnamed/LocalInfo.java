package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * App-wide settings and runtime state: the application context, the cloud server address chosen
 * with the region, the screen size and the per-launch fields the screens share. Persistent values
 * live in the "local_info" shared preferences.
 */
public class LocalInfo {

    private static final String PREFS = "local_info";
    private static final String KEY_SERVER_ADDRESS = "server_address";

    private static LocalInfo instance;

    public Context context;
    public String versionName;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public long lastActiveTime;
    public String serverUrl;
    /** The serial of the device the user added last. */
    public String lastAddedSerial;

    private SharedPreferences preferences;
    private String serverAddress;

    public static synchronized LocalInfo getInstance() {
        if (instance == null) {
            instance = new LocalInfo();
        }
        return instance;
    }

    /** Called once by the application before any screen reads the settings. */
    public static void init(Context context) {
        LocalInfo info = getInstance();
        info.context = context.getApplicationContext();
        info.preferences = info.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            info.versionName = info.context.getPackageManager().getPackageInfo(info.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            info.versionName = null;
        }
        refresh();
    }

    /** Reloads the stored settings. */
    public static void refresh() {
        LocalInfo info = getInstance();
        if (info.preferences == null) {
            return;
        }
        info.serverAddress = info.preferences.getString(KEY_SERVER_ADDRESS, "");
        info.serverUrl = toUrl(info.serverAddress);
    }

    public Context getContext() {
        return context;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String address) {
        serverAddress = address;
        serverUrl = toUrl(address);
        preferences.edit().putString(KEY_SERVER_ADDRESS, address).apply();
    }

    /** The server address as a URL; an address given without a scheme is taken as https. */
    public static String getServerUrl() {
        return getInstance().serverUrl;
    }

    private static String toUrl(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        return address.contains("://") ? address : "https://" + address;
    }

    /** The logged-in account's session. */
    public String getSessionId() {
        return UserManager.INSTANCE.getSessionId();
    }

    /** The app no longer counts as logged in. */
    public void clearLoginState() {
        AppConfig.loginStatus.set(0);
    }

    public void clearSession() {
        UserManager.INSTANCE.clearSession();
    }

    /** Whether the user turned fingerprint login on. */
    public boolean isFingerprintEnabled() {
        return ConfigKeys.FINGERPRINT_LOGIN_ENABLED.get() == Boolean.TRUE;
    }

    /** Replaces the saved login's password; an empty one stops the next launch's login. */
    public void setPassword(String password) {
        UserManager.INSTANCE.saveLogin(UserManager.INSTANCE.getSavedAccount(), password,
                UserManager.INSTANCE.getSavedAreaCode());
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }
}
