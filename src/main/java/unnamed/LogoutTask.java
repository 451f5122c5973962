package unnamed;

import android.content.Context;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The account's login against the cloud. A successful login keeps the user and session in
 * {@link UserManager} and saves the login for the next launch.
 */
public class LogoutTask extends BaseDataRequest<LoginRespV3, VideoGoNetSDKException> {

    private final String account;
    private final String password;
    private final String areaCode;
    private final String verifyCode;
    private boolean logout;
    private Context context;

    private LogoutTask(String account, String password, String areaCode, String verifyCode) {
        this.account = account;
        this.password = password;
        this.areaCode = areaCode;
        this.verifyCode = verifyCode;
    }

    /** Logs in again with the saved login; answers null when no login is saved. */
    public static LogoutTask create() {
        return new LogoutTask(UserManager.INSTANCE.getSavedAccount(), UserManager.INSTANCE.getSavedPassword(),
                UserManager.INSTANCE.getSavedAreaCode(), null);
    }

    /**
     * Logs in with the account, password and area code the user typed; verifyCode is the SMS code
     * a login may be asked for, or null, as on the login page.
     */
    public static LogoutTask create(String account, String password, String areaCode, String verifyCode) {
        return new LogoutTask(account, password, areaCode, verifyCode);
    }

    /**
     * Logs the account out: its user and session are dropped (the cloud's session lapses unused),
     * with its devices and unread count, and its screens close (LogoutEvent); the panels' push server
     * keeps this phone as logged out (PushRegistrar); the saved login stays for the login page.
     */
    public static LogoutTask create(Context context) {
        LogoutTask task = new LogoutTask(null, null, null, null);
        task.logout = true;
        task.context = context;
        return task;
    }

    /** The "me" tab's log out, as {@link #create(Context)}. */
    public static LogoutTask logout(Context context) {
        return create(context);
    }

    /** Quits the app: the account stays signed in with its saved login for the next launch. */
    public static LogoutTask quit(Context context) {
        return new LogoutTask(null, null, null, null);
    }

    @Override
    public LoginRespV3 rawRemote(Object preResult) throws VideoGoNetSDKException {
        if (logout) {
            // The panels' push server is told while the account's devices, among which it looks for a panel, are known.
            PushRegistrar.INSTANCE.unregister(context);
            UserManager.setUserInfo(null);
            Utils.onLogout();
            MessageStore.setUnreadCount(0);
            EventBus.getDefault().removeStickyEvent(UnreadMessageEvent.class);
            EventBus.getDefault().post(new LogoutEvent());
            return null;
        }
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return null;
        }
        LoginRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class)
                .login(account, password, areaCode, verifyCode).execute();
        UserInfo user = resp.loginUser != null ? resp.loginUser : new UserInfo();
        if (resp.loginSession != null) {
            user.setSessionid(resp.loginSession.sessionId);
            user.setRfSessionId(resp.loginSession.rfSessionId);
        }
        user.setPassword(password);
        if (user.getLoginaccount() == null) {
            user.setLoginaccount(account);
        }
        UserManager.setUserInfo(user);
        UserManager.INSTANCE.saveLogin(account, password, areaCode);
        return resp;
    }
}
