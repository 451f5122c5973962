package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * App-wide settings and runtime state: the application context, the cloud server address chosen
 * with the region, the screen size and the per-launch fields the screens share. Persistent values
 * live in the "local_info" shared preferences.
 */
public class LocalInfo {

    private static final String PREFS = "local_info";
    private static final String KEY_SERVER_ADDRESS = "server_address";
    private static final String KEY_HARDWARE_CODE = "hardware_code";
    private static final String KEY_FULL_LOGIN_ACCOUNT = "full_login_account";
    /** A traffic date that matches no day, so the first count starts the day and month afresh. */
    private static final String NO_TRAFFIC_DATE = "00000000";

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
    public String currentDeviceId;
    /** Whether players open the sound of the window that has it; on until the user mutes. */
    public boolean soundOpen = true;
    /** Set once the home list has its views. */
    public boolean homePageCreated;
    /** Set when a device's settings or the device list changed, so the lists load again. */
    public boolean deviceInfoChanged;
    public boolean deviceListChanged;
    /** The serial of the device whose domain was set last. */
    public String deviceSerial;

    private final String searchId = java.util.UUID.randomUUID().toString();
    /** Set when a device changed, so the device list loads again when it next shows. */
    private boolean needRefresh;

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

    /** The feature code of the devices this app adds (cameras), which the add search sends. */
    public String getSearchParam() {
        return "F0000004";
    }

    /** The id that this phone's device log searches go under, one for the life of the process. */
    public String getSearchId() {
        return searchId;
    }

    /** The logged-in account's session. */
    public String getSessionId() {
        return UserManager.INSTANCE.getSessionId();
    }

    /** Whether the app counts as logged in: a login gave it a session. */
    public boolean isLogin() {
        return getSessionId() != null;
    }

    /** The device whose screens the user opened last. */
    public void setCurrentDeviceId(String deviceId) {
        currentDeviceId = deviceId;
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

    /** Keeps the account in full as the user last logged in with it; "" forgets it. */
    public static void saveFullLoginAccount(String account) {
        getInstance().preferences.edit().putString(KEY_FULL_LOGIN_ACCOUNT, account).apply();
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

    /** This install's id, made once and kept: the cloud and the players know the phone by it. */
    public synchronized String getHardwareCode() {
        String code = preferences.getString(KEY_HARDWARE_CODE, null);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_HARDWARE_CODE, code).apply();
        }
        return code;
    }

    /** Whether the app hides the cloud storage service; it offers it. */
    public boolean isCloudServiceHidden() {
        return false;
    }

    /** The phone's id that the cloud checks device operations against: this install's hardware code. */
    public String getFeatureCode() {
        return getHardwareCode();
    }

    /** The folder the app keeps its pictures, recordings and other files in. */
    public String getFilePath() {
        return context.getFilesDir().getPath();
    }

    /** The day (yyyyMMdd, month from 0) the play traffic counts below were last added to. */
    public String getTrafficDate() {
        return preferences.getString("traffic_date", NO_TRAFFIC_DATE);
    }

    public void setTrafficDate(String date) {
        preferences.edit().putString("traffic_date", date).apply();
    }

    /** Play traffic in bytes: in all, of the last play, of the month and of the day. */
    public long getTotalTraffic() {
        return preferences.getLong("traffic_total", 0);
    }

    public void setTotalTraffic(long bytes) {
        preferences.edit().putLong("traffic_total", bytes).apply();
    }

    public void setLastTraffic(long bytes) {
        preferences.edit().putLong("traffic_last", bytes).apply();
    }

    public long getMonthTraffic() {
        return preferences.getLong("traffic_month", 0);
    }

    public void setMonthTraffic(long bytes) {
        preferences.edit().putLong("traffic_month", bytes).apply();
    }

    public long getDayTraffic() {
        return preferences.getLong("traffic_day", 0);
    }

    public void setDayTraffic(long bytes) {
        preferences.edit().putLong("traffic_day", bytes).apply();
    }

    public void setHomePageCreated(boolean homePageCreated) {
        this.homePageCreated = homePageCreated;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
