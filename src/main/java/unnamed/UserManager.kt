package unnamed

import com.videogo.pre.model.user.UserInfo

/**
 * The signed-in user and the cloud session.
 */
object UserManager {

    @JvmStatic
    var userInfo: UserInfo? = null

    @JvmStatic
    fun getSessionId(): String? = userInfo?.sessionid
}
