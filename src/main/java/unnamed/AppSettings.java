package unnamed;

/** The user's play settings, kept as AppConfig's items are. */
public class AppSettings {

    /** Whether plays decode on the phone's hardware decoder first. */
    public static final AppConfig.Item<Boolean> hardDecodeConfig = new AppConfig.Item<>("hard_decode", false);
}
