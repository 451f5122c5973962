/*
 * Implements the shared ActivityUtilsService for other modules. Lifecycle callbacks track
 * ActivityStackManager's current activity, window helpers change the status bar, and navigation
 * helpers open the main tab, the account page or an outside viewer. Every session, account and
 * context error handler ends by clearing the UserManager session and asking the account router for
 * its start page; the activity-based handlers go through reLogin. Here, being logged in means only
 * that a session id exists.
 */
package com.hikvision.hikconnect.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.account.IAccountRouterService
import unnamed.ActivityStackManager
import unnamed.UserManager

/** The app's screen utilities that other modules reach through ARouter. */
@Route(path = "/common/activity/service")
class ActivityUtilsServiceImpl : ActivityUtilsService {

    override fun init(context: Context?) {}

    override fun initialize(applicationContext: Context) {}

    override fun onActivityResume(activity: Activity) {
        ActivityStackManager.getInstance().currentActivity = activity
    }

    override fun onActivityPause(activity: Activity) {}

    override fun onActivityStop(activity: Activity) {}

    override fun onActivityStart(activity: Activity) {}

    override fun onActivityDestroy(activity: Activity) {
        // Clears the entry only if this activity is still the current one. If another screen
        // resumed before this one was destroyed, that screen's entry stays.
        if (ActivityStackManager.getInstance().currentActivity === activity) {
            ActivityStackManager.getInstance().currentActivity = null
        }
    }

    override fun setStatusBarDark(activity: Activity, isDark: Boolean) {
        val decor = activity.window.decorView
        // isDark true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark status icons. The
        // or and the and-not leave every other flag unchanged; for example, flags 0x400 become
        // 0x2400, and back again.
        decor.systemUiVisibility = if (isDark) {
            decor.systemUiVisibility or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    override fun hideStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun showDialog(activity: Activity, message: String, errorCode: Int) {
        // The code is appended in parentheses; for example, "Failed" with 120 shows "Failed
        // (120)".
        AlertDialog.Builder(activity).setMessage("$message ($errorCode)")
            .setPositiveButton(android.R.string.ok, null).show()
    }

    override fun closeActivity(currentActivity: Activity) {
        currentActivity.finish()
    }

    override fun isLoggedIn(): Boolean = UserManager.getSessionId() != null

    /** Leads back to the main page, as its callers (a repair's completion, a guest's quit, a delete done) need. */
    override fun setScreenOn(currentActivity: Activity, isOn: Boolean) {
        ActivityUtils.goToMainTab(currentActivity)
    }

    override fun startActivityWithIntent(currentActivity: Activity, intent: Intent?) {
        intent?.let { currentActivity.startActivity(it) }
    }

    /**
     * Looked up through ARouter on each use. When no service is found, the login methods open
     * nothing.
     */
    private val accountRouter: IAccountRouterService?
        get() = ARouter.getInstance().navigation(IAccountRouterService::class.java)

    override fun toLogin(activity: Activity?) {
        activity?.let { accountRouter?.startAccountPage(it) }
    }

    override fun gotoLogin(activity: Activity, clearTask: Boolean) {
        reLogin(activity, clearTask)
    }

    /** Drops the session and opens the login page, after which the main page follows. */
    override fun reLogin(activity: Activity, clearTask: Boolean) {
        UserManager.clearSession()
        accountRouter?.startAccountPage(activity)
    }

    override fun toMainPage(activity: Activity?, clearTask: Boolean) {
        // A null activity opens nothing. Without clearTask, the main tab starts on top of the
        // current task; with it, NEW_TASK plus CLEAR_TASK removes every other screen of the task
        // first.
        activity ?: return
        val intent = Intent(activity, MainTabActivity::class.java)
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
    }

    override fun handleSessionError(activity: Activity) {
        reLogin(activity, true)
    }

    override fun handleActivityError(activity: Activity) {
        handleSessionError(activity)
    }

    override fun handleLoginException(activity: Activity) {
        handleSessionError(activity)
    }

    override fun handleAccountError(context: Context) {
        UserManager.clearSession()
        accountRouter?.startAccountPage(context)
    }

    override fun handleContextError(context: Context) {
        handleAccountError(context)
    }

    override fun handleAccountException(context: Context) {
        handleAccountError(context)
    }

    override fun openWebPage(activity: Activity?, url: String, titleResId: Int) {
        // ACTION_VIEW hands the URI to whichever app handles it. startActivity throws
        // ActivityNotFoundException when no app does.
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The app has no test page; the entry that would open it is always hidden. */
    override fun openTestPage(activity: Activity?) {}
}
