package unnamed;

/** Settings of the account features, kept like the other {@link AppConfig} items. */
public class ConfigKeys {

    /** Set when the user turned fingerprint login on. */
    public static final AppConfig.Item<Boolean> FINGERPRINT_LOGIN_ENABLED = new AppConfig.Item<>("fingerprint_login_enabled", Boolean.FALSE);
}
