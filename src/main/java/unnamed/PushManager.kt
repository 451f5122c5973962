/*
 * Configures and controls the OblatixPush client. init turns on logging, initialises the client
 * and registers an FCM token listener. It then installs a data source that reads the server
 * address, port, user and session details from app singletons each time the push library asks.
 * startPush opens the connection unless a logout is in progress, stopPush closes it, and
 * registerReceiverListener passes a receiver straight through.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.oblatix.push.OblatixPush
import com.oblatix.push.common.IPushDataSource
import com.oblatix.push.common.PushOptions
import com.oblatix.push.receiver.PushReceiverListener

class PushManager private constructor() {
    companion object {
        private var instance: PushManager? = null

        @JvmStatic
        fun init(application: Application) {
            OblatixPush.log(true)
            // 初始化推送core模块
            OblatixPush.init(application)
            // 注册fcmToken变更监听
            OblatixPush.registerFcmTokenChangeListener(FcmTokenListener(application))

            // 设置数据源
            var session = ""
            // The local session is captured by this data source and keeps the last non-empty
            // session id across calls.
            OblatixPush.setOptions(PushOptions.Builder(object : IPushDataSource {
                override fun getPushAddress(): String? {
                    return AppManager.getInstance().serverInfo?.pushAddr
                }

                override fun getPushPort(): Int? {
                    val pushHttpsPort = AppManager.getInstance().serverInfo?.pushHttpsPort
                    return pushHttpsPort
                }

                override fun getNet(): String? {
                    return PyroMsgDetail.getInstance().alarmDetail
                }

                override fun getUserId(): String? {
                    return UserManager.userInfo?.userId
                }

                // Falls back to the last non-empty session
                override fun getSession(): String {
                    var sessionTmp = UserManager.getSessionId()
                    // Example: a call while the id is "abc" stores it, and a later call while the
                    // id is empty or null returns "abc" again.
                    if (TextUtils.isEmpty(sessionTmp)) {
                        sessionTmp = session
                    } else {
                        session = sessionTmp!!
                    }
                    return sessionTmp
                }

                override fun getAppType(): String {
                    return "WATASHI"
                }

                override fun getClientType(): Int {
                    return 3133
                }

                override fun getHardwareCode(): String {
                    return LocalInfo.getInstance().hardwareCode
                }

                override fun getUserName(): String {
                    // Both the user info and its username must be non-null here, or this call
                    // throws.
                    return UserManager.userInfo!!.username!!
                }

                override fun getVersionName(): String {
                    return LocalInfo.getInstance().versionName
                }

            }).build())
        }

        @JvmStatic
        fun startPush() {
            // While a logout is underway the connection is not opened; the call only logs and
            // returns.
            if (LocalInfo.getInstance().isLogouting) {
                Logger.logDebug("EzPushManager", "push startPushServer isLogouting ")
                return
            }
            OblatixPush.open()
        }

        @JvmStatic
        fun stopPush() {
            OblatixPush.close()
        }

        @JvmStatic
        fun registerReceiverListener(listener: PushReceiverListener) {
            Logger.logDebug("EzPushManager", "push registerReceiverClient ")
            OblatixPush.registerReceiverListener(listener)
        }

        @Synchronized
        fun getInstance(): PushManager {
            // @Synchronized makes the check and the creation one step, so at most one instance is
            // created.
            if (instance == null) {
                instance = PushManager()
            }
            return instance!!
        }
    }
}
