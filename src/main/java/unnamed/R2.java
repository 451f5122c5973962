package unnamed;

/** The ids the "me" tab's view bindings use, equal to R's. */
public class R2 {

    public static final class id {
        public static final int login_button = R.id.login_button;
        public static final int question_survey_layout = R.id.question_survey_layout;
        public static final int reset_device_password_layout = R.id.reset_device_password_layout;
        public static final int saas_red_dot_iv = R.id.saas_red_dot_iv;
    }
}
