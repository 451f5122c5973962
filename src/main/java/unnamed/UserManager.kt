package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.videogo.pre.model.user.UserInfo

/**
 * The signed-in user and the cloud session, with the account, password and area code of the last
 * login, which the splash uses to log in again.
 */
object UserManager {

    @JvmStatic
    var userInfo: UserInfo? = null

    private val preferences: SharedPreferences
        get() = LocalInfo.getInstance().context.getSharedPreferences("user", Context.MODE_PRIVATE)

    val mLocalInfo: LocalInfo
        get() = LocalInfo.getInstance()

    /** The session the cloud requests carry. */
    var sessionKey: String?
        get() = userInfo?.sessionid
        set(value) {
            userInfo?.sessionid = value
        }

    @JvmStatic
    fun getSessionId(): String? = userInfo?.sessionid

    @JvmStatic
    fun isLoggedIn(): Boolean = getSessionId() != null

    /** The id of the signed-in user, or null when none is signed in. */
    @JvmStatic
    fun getCurrentUserId(): String? = userInfo?.userId
    /** Surveys are offered to an account of a chosen region. */
    @JvmStatic
    fun isSurveyRegion(): Boolean = AccountManager.getAreaId() != 0

    /** The signed-in user, else the one the saved login names, else null. */
    fun currentUserInfo(): UserInfo? = userInfo ?: getSavedAccount()?.let { account ->
        UserInfo().also {
            it.loginaccount = account
            it.password = getSavedPassword()
        }
    }

    /** Keeps the user's account and password as the saved login. */
    fun saveUserInfo(user: UserInfo?) {
        if (user != null) {
            saveLogin(user.loginaccount, user.password, getSavedAreaCode())
        }
    }

    /** The account of the last successful login, or null. */
    fun getSavedAccount(): String? = preferences.getString("account", null)

    fun getSavedPassword(): String? = preferences.getString("password", null)

    fun getSavedAreaCode(): String? = preferences.getString("area_code", null)

    /** Keeps the login for the next launch. */
    fun saveLogin(account: String?, password: String?, areaCode: String?) {
        preferences.edit().putString("account", account).putString("password", password)
            .putString("area_code", areaCode).apply()
    }

    /** The session last handed to the legacy client; dropped with the session. */
    @JvmStatic
    var cachedSession: String? = null

    @JvmStatic
    fun getSession(): String? = getSessionId()

    @JvmStatic
    fun getRfSession(): String? = userInfo?.rfSessionId

    /** Forgets the cached session; the signed-in user and the saved login stay. */
    @JvmStatic
    fun clear() {
        cachedSession = null
    }

    /** Puts other values in place of the session and the refresh session, such as ones the cloud refuses. */
    @JvmStatic
    fun markInvalid(session: String?, rfSession: String?) {
        userInfo?.sessionid = session
        userInfo?.rfSessionId = rfSession
    }

    /** Drops the session; the saved login stays. */
    fun clearSession() {
        userInfo?.sessionid = null
        userInfo?.rfSessionId = null
    }
}
