package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the app's pages, kept like the other {@link AppConfig} items. */
public class AppPrefs {

    /** The home list's mode: 1 lists lines, any other value cards. */
    public static final AppConfig.Item<Integer> LIST_MODE = new AppConfig.Item<>("list_mode", 2);
    /** The main tab on show: "HOME", "MESSAGE" or "ME". */
    public static final AppConfig.Item<String> CURRENT_TAB = new AppConfig.Item<>("current_tab", "HOME");
    /** The sound of alarm pushes: 1 the system's, 2 a voice by alarm type, 3 the ringtone chosen. */
    public static final AppConfig.Item<Integer> RING_SETTING = new AppConfig.Item<>("ring_setting", 1);
    /** The ringtone chosen for setting 3. */
    public static final AppConfig.Item<String> CUSTOM_RING_URI = new AppConfig.Item<>("custom_ring_uri", "");
    /** The saved login's account and password, as UserManager keeps them for the next launch. */
    public static final AppConfig.Item<String> loginUserName = new SavedLogin("account");
    public static final AppConfig.Item<String> loginPassword = new SavedLogin("password");
    /** Add-flow values that a new device search drops. */
    public static final AppConfig.Item<String> cacheOne = new AppConfig.Item<>("add_cache_one", null);
    public static final AppConfig.Item<String> cacheTwo = new AppConfig.Item<>("add_cache_two", null);
    /** Whether the separate add module is bound to the login; this build has none. */
    public static final AppConfig.Item<Boolean> isBoundToLogin = new AppConfig.Item<>("add_bound_to_login", false);

    private static class SavedLogin extends AppConfig.Item<String> {
        private final String key;

        SavedLogin(String key) {
            super(key, null);
            this.key = key;
        }

        private static SharedPreferences preferences() {
            return LocalInfo.getInstance().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        }

        @Override
        public String get() {
            return preferences().getString(key, null);
        }

        @Override
        public void set(String value) {
            preferences().edit().putString(key, value).apply();
        }
    }
}
