/*
 * Declares the router contract for account pages: the login class, account, register and login
 * pages, login with credentials, logout and account management. The open* members take an
 * Activity, some nullable. The start* members take any Context.
 */
package com.videogo.arouter.account

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IAccountRouterService : IProvider {
    fun getLoginActivityClass(): Class<*>?
    fun openAccountPage(context: Activity)
    fun openAccountPageWithCode(context: Activity, code: Int, validCode: String)

    /**
     * code defaults to null, and overrides cannot change that default.
     */
    fun openAccountPageWithType(context: Activity?, code: Int? = null)
    fun openAccountRegister(context: Activity, account: String?, strValidCode: String, email: String)
    fun openAccountLogin(context: Activity?, clearTask: Boolean)

    fun openAccountLoginWithType(startActivity: Activity?, clearTask: Boolean, type: Int?)
    fun startAccountPage(currentActivity: Context)
    fun startAccountRegister(currentActivity: Context, account: String?, strValidCode: String, email: String)

    fun startAccountLogin(
        currentActivity: Context,
        account: String,
        password: String?,
        autoLogin: Boolean,
    )

    fun logoutAccount(context: Context)
    fun toAccountManage(context: Context?)

    companion object

}
