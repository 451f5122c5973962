package unnamed;

import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.Utils;

/** More of the app's settings: the kind of server the app talks to, and whether it may arm devices. */
public class AccountConfig {

    public static final AccountConfig instance = new AccountConfig();

    /** The kind of server: 4 is one where a user may try the app as a guest. */
    public static final AppConfig.Item<Integer> serverType = new AppConfig.Item<>("server_type", 0);

    /** The account of this phone's guest, and the password the phone keeps for it. */
    public static final AppConfig.Item<String> guestAccount = new AppConfig.Item<>("guest_account", "");
    public static final AppConfig.Item<String> guestPassword = new AppConfig.Item<>("guest_password", "");

    /** 1 when no account is signed in, 4 for this phone's guest, 8 for a user. */
    public Integer getRole() {
        UserInfo user = UserManager.INSTANCE.currentUserInfo();
        if (!UserManager.isLoggedIn() || user == null) {
            return 1;
        }
        return guestAccount.get().equals(user.getLoginaccount()) ? 4 : 8;
    }

    /** The kind of server, as {@link #serverType}. */
    public int getMode() {
        return getServerType();
    }

    public static int getServerType() {
        return serverType.get();
    }

    /** This build has no separate add-device module: its own scanner and add screens stand. */
    public static final boolean isAddModuleEnabled = false;

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    /** 1 while a user is signed in, else 0. */
    public static int getLoginState() {
        return isLoggedIn() ? 1 : 0;
    }

    /** Arming and disarming are allowed from a terminal that holds a session of the account. */
    public static boolean isDefenceEnabled() {
        return Utils.isTerminalValid();
    }
}
