/*
 * Holds one process-wide AutoLogoutManager with a settable Handler slot. The nested handler acts
 * only on message code 1. It first clears everything queued on the shared handler, then sends a
 * "timeout" disconnect notification through the service that ARouter resolves. getInstance creates
 * the instance lazily with double-checked locking.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.reactnative.EvbezaReactService
import java.lang.ref.WeakReference

class AutoLogoutManager private constructor() {


    @JvmField
    val logTag = "Auto Logout"


    @JvmField
    var handler: Handler? = null

    //消息处理Handler
    internal class AutoLogoutHandler(context: Context) : Handler() {
        private val contextRef: WeakReference<Context> = WeakReference(context)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // auto logout timeout
                1 -> {
                    // Drops every pending callback and message on the singleton's handler,
                    // including any other queued timeout, so the notification goes out once per
                    // clearance.
                    AutoLogoutManager.instance?.handler?.removeCallbacksAndMessages(null)
                    val evbeza = ARouter.getInstance().navigation(EvbezaReactService::class.java)
                    evbeza.sendDisconnectedNotification("timeout")
                }
            }
        }

    }

    companion object {

        @Volatile
        private var instance: AutoLogoutManager? = null

        @JvmStatic
        fun getInstance(): AutoLogoutManager {
            if (instance == null) {
                synchronized(AutoLogoutManager::class.java) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from each creating an instance, and @Volatile publishes the
                    // assignment to other threads.
                    if (instance == null) {
                        instance = AutoLogoutManager()
                    }
                }
            }
            return instance!!
        }

    }

}
