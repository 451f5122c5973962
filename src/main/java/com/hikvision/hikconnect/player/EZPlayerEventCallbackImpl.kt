package com.hikvision.hikconnect.player

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.ezplayer.common.StreamClientManager
import com.videogo.arouter.player.EZPlayerEventCallback

/** Tells the player engine of the account's login: a session that ends takes its streams along. */
@Route(path = "/player/eventCallback")
class EZPlayerEventCallbackImpl : EZPlayerEventCallback {

    override fun onLoginFailed() {
        StreamClientManager.getInstance().clear()
    }

    override fun onLoginSuccess() {
    }

    override fun onExitApp() {
        StreamClientManager.getInstance().clear()
    }

    override fun onLogout() {
        StreamClientManager.getInstance().clear()
    }

    override fun init(context: Context?) {
    }
}
