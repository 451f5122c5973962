package com.videogo.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider contract. Implementations must also supply IProvider.init(Context), which is
 * separate from initialize below.
 */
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
     * The intent is nullable, so implementations must handle a null intent themselves.
     */
    fun startActivityWithIntent(currentActivity: Activity, intent: Intent?)
}
