/*
 * Base activity for the panel screens. On creation it initializes the app, applies a small
 * text-size theme and registers on the event bus, and it unregisters in onDestroy. Every
 * registered instance receives each PyroAutoLogoutEvent on the main thread and restarts the idle
 * countdown on the AutoLogoutManager handler. If that handler is null, nothing is scheduled.
 */
package com.hikvision.hikconnect.evbeza

import android.os.Bundle
import android.os.Message
import com.videogo.app.BaseActivity
import com.videogo.eventbus.PyroAutoLogoutEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppInitializer
import unnamed.AutoLogoutManager
import org.greenrobot.eventbus.Subscribe
import unnamed.ResourceIds3

open class BaseEvbezaActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInitializer.init(this)
        setTheme(ResourceIds3.style.Text_Size_Small) // 设置字体大小
        EventBus.getDefault().register(this)
    }

    /** Each touch or key on a panel screen restarts the idle logout. */
    override fun onUserInteraction() {
        super.onUserInteraction()
        EventBus.getDefault().post(PyroAutoLogoutEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissWaitingDialog()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendAutoLogout(event: PyroAutoLogoutEvent) {
        val autoLogoutManager = AutoLogoutManager.getInstance()
        if (autoLogoutManager.handler != null) {
            val msg = Message()
            msg.what = 1
            // Pending messages are cleared first so only one countdown runs. The message (what =
            // 1) then fires after 5 * 60 * 1000 = 300000 ms unless another interaction restarts
            // it.
            autoLogoutManager.handler?.removeCallbacksAndMessages(null)
            autoLogoutManager.handler?.sendMessageDelayed(msg, 5 * 60 * 1000L)
        }
    }
}
