/*
 * Routes terminal kick-off and terminal management; both members accept a null Context.
 */
package com.videogo.arouter.account

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface AccountTerminalService : IProvider {
    fun kickOffTerminal(context: Context?)
    fun toTerminalManage(context: Context?)
}
