/*
 * Declares a router contract that many pages share. It covers forwarding activity lifecycle
 * events, status bar and screen-on control, dialogs, starting and closing pages, login and
 * main-page navigation, error handling and web pages. As an ARouter IProvider, any implementation
 * also supplies init(Context), which the router calls once when it first creates the provider.
 * initialize(Context) is a separate member of this contract.
 */
package com.videogo.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.template.IProvider

interface ActivityUtilsService : IProvider {
    fun onActivityResume(activity: Activity)
    fun onActivityPause(activity: Activity)
    fun onActivityStop(activity: Activity)
    fun onActivityDestroy(activity: Activity)
    fun onActivityStart(activity: Activity)
    fun setStatusBarDark(activity: Activity, isDark: Boolean)
    fun hideStatusBar(activity: Activity)
    fun showDialog(activity: Activity, message: String, errorCode: Int)
    fun closeActivity(currentActivity: Activity)
    fun initialize(applicationContext: Context)
    fun isLoggedIn(): Boolean
    fun setScreenOn(currentActivity: Activity, isOn: Boolean)
    /**
     * intent is nullable, so an implementation has to cope with a null Intent.
     */
    fun startActivityWithIntent(currentActivity: Activity, intent: Intent?)
    fun toLogin(activity: Activity?)
    fun gotoLogin(activity: Activity, clearTask: Boolean)
    fun reLogin(activity: Activity, clearTask: Boolean)
    fun toMainPage(activity: Activity?, clearTask: Boolean)
    /** The session ended (cloud code 99997 or 380146): log in again. */
    fun handleSessionError(activity: Activity)
    fun handleActivityError(activity: Activity)
    fun handleLoginException(activity: Activity)
    /** The account can no longer use the cloud (code 106002 or 380128). */
    fun handleAccountError(context: Context)
    fun handleContextError(context: Context)
    fun handleAccountException(context: Context)
    fun openWebPage(activity: Activity?, url: String, titleResId: Int)
    fun openTestPage(activity: Activity?)
}
