package unnamed;

/** Settings of the account features, kept like the other {@link AppConfig} items. */
public class ConfigKeys {

    /** Set when the user turned fingerprint login on. */
    public static final AppConfig.Item<Boolean> FINGERPRINT_LOGIN_ENABLED = new AppConfig.Item<>("fingerprint_login_enabled", Boolean.FALSE);

    /** Set when the user closed or opened the survey banner of the home list. */
    public static final AppConfig.Item<Boolean> SURVEY_CLOSED = new AppConfig.Item<>("survey_closed", Boolean.FALSE);

    /** Set once the user opened the question survey from the "me" tab. */
    public static final AppConfig.Item<Boolean> questionSurveyFlag = AppConfig.QUESTION_SURVEY_DONE;
}
