/*
 * Provider of four no-argument hooks: login failed, login succeeded, app exit and logout.
 */
package com.videogo.arouter.player

import com.alibaba.android.arouter.facade.template.IProvider

interface EZPlayerEventCallback : IProvider {
    fun onLoginFailed()

    fun onLoginSuccess()

    fun onExitApp()

    fun onLogout()
}
