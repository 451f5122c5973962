package unnamed;

/** Settings of the app's pages, kept like the other {@link AppConfig} items. */
public class AppPrefs {

    /** The home list's mode: 1 lists lines, any other value cards. */
    public static final AppConfig.Item<Integer> LIST_MODE = new AppConfig.Item<>("list_mode", 2);
    /** The main tab on show: "HOME" or "MESSAGE". */
    public static final AppConfig.Item<String> CURRENT_TAB = new AppConfig.Item<>("current_tab", "HOME");
}
