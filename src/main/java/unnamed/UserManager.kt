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

    @JvmStatic
    fun getSessionId(): String? = userInfo?.sessionid

    @JvmStatic
    fun isLoggedIn(): Boolean = getSessionId() != null

    /** The account of the last successful login, or null. */
    fun getSavedAccount(): String? = preferences.getString("account", null)

    fun getSavedPassword(): String? = preferences.getString("password", null)

    fun getSavedAreaCode(): String? = preferences.getString("area_code", null)

    /** Keeps the login for the next launch. */
    fun saveLogin(account: String?, password: String?, areaCode: String?) {
        preferences.edit().putString("account", account).putString("password", password)
            .putString("area_code", areaCode).apply()
    }

    /** Drops the session; the saved login stays. */
    fun clearSession() {
        userInfo?.sessionid = null
        userInfo?.rfSessionId = null
    }
}
