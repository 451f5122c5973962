/*
 * Provides the terminal service registered at /account/terminal; kickOffTerminal and
 * toTerminalManage both open the same /account/safe page, and init does nothing.
 */
package com.hikvision.hikconnect.account.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.account.AccountTerminalService

@Route(path = "/account/terminal")
class AccountTerminalServiceImpl : AccountTerminalService {

    override fun kickOffTerminal(context: Context?) {
        ARouter.getInstance().build("/account/safe").navigation(context)
    }

    override fun toTerminalManage(context: Context?) {
        ARouter.getInstance().build("/account/safe").navigation(context)
    }

    override fun init(context: Context?) {
    }
}
