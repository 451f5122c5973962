package unnamed;

/** Settings of the app's pages, kept like the other {@link AppConfig} items. */
public class AppPrefs {

    /** The home list's mode: 1 lists lines, any other value cards. */
    public static final AppConfig.Item<Integer> LIST_MODE = new AppConfig.Item<>("list_mode", 2);
    /** The main tab on show: "HOME" or "MESSAGE". */
    public static final AppConfig.Item<String> CURRENT_TAB = new AppConfig.Item<>("current_tab", "HOME");
    /** Add-flow values that a new device search drops. */
    public static final AppConfig.Item<String> cacheOne = new AppConfig.Item<>("add_cache_one", null);
    public static final AppConfig.Item<String> cacheTwo = new AppConfig.Item<>("add_cache_two", null);
    /** Whether the separate add module is bound to the login; this build has none. */
    public static final AppConfig.Item<Boolean> isBoundToLogin = new AppConfig.Item<>("add_bound_to_login", false);
}
