package unnamed;

import android.view.View;

/**
 * Which account roles see a row of the "me" tab. The roles are those of {@link AccountConfig#getRole}:
 * 1 no account signed in, 4 a guest, 8 a signed-in user; a rule is the set of roles, as bits.
 */
public class PermissionRules {

    private static final int NOT_SIGNED_IN = 1;
    private static final int GUEST = 4;
    private static final int USER = 8;

    /** Shows the view when the rule holds the role, else hides it. */
    public static void applyVisibility(Integer role, View view, int rule) {
        view.setVisibility(role != null && (rule & role) != 0 ? View.VISIBLE : View.GONE);
    }

    /** Shares belong to an account: a guest's or a user's. */
    public static int shareRule() {
        return GUEST | USER;
    }

    /** Account management is for a signed-in user; a guest first becomes one. */
    public static int accountRule() {
        return USER;
    }

    /** The app's settings are there for everyone. */
    public static int settingRule() {
        return NOT_SIGNED_IN | GUEST | USER;
    }

    /** The login button is for no account signed in. */
    public static int loginRule() {
        return NOT_SIGNED_IN;
    }

    /** The feedback page answers a signed-in user. */
    public static int wishRule() {
        return USER;
    }
}
