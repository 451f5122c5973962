/*
 * Implements the account router service, registered with ARouter at /account/arouter, by turning
 * each call into navigation to an account page path. Each method builds an ARouter postcard,
 * attaches extras under the key names the target page reads, and navigates. Methods given an
 * Activity and a request code launch for result, so that Activity's onActivityResult receives that
 * code. No state is kept between calls, and init does nothing.
 */
package com.hikvision.hikconnect.account.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.account.agreement.AgreementActivity
import com.hikvision.hikconnect.account.area.AreaSelectionActivity
import com.hikvision.hikconnect.account.guest.GuestUpgradeActivity
import com.hikvision.hikconnect.account.policy.MigrationActivity
import com.videogo.arouter.account.IAccountRouterService

import unnamed.R

@Route(path = "/account/arouter")
class AccountRouterService : IAccountRouterService {
    /**
     * Opens the migration page with account, area code and password, launched for result with
     * request code 0x1006; a null account is passed through as given.
     */
    override fun openAccountRegister(activity: Activity, account: String?, areaCode: String, password: String) {
        ARouter.getInstance().build("/account/migration").withString(MigrationActivity.EXTRA_ACCOUNT, account)
                .withString(MigrationActivity.EXTRA_AREA_CODE, areaCode).withString(MigrationActivity.EXTRA_PASSWORD, password)
                .navigation(activity, 0x1006)
    }

    override fun startAccountPage(context: Context) {
        // Opens the login page with quick add shown and password autofill off;
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity in the task to the top and
        // finishes the activities above it, instead of stacking another copy.
        ARouter.getInstance().build("/account/login").withBoolean("com.videogo.EXTRA_SHOW_QUICK_ADD", true)
                .withBoolean("com.videogo.EXTRA_AUTO_FILL_PASSWORD", false).apply {
                    // apply returns the same postcard, so the chain continues after the flag is
                    // set.
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                .navigation(context)
    }

    override fun startAccountLogin(context: Context, account: String, areaCode: String?, flag: Boolean) {
        // The agreement page is opened first, with /account/register stored under its next-path
        // key; the account, area code and flag are carried along as extras for it to pass on.
        ARouter.getInstance().build("/account/agreement")
                .withString(AgreementActivity.EXTRA_NEXT_PATH, "/account/register")
                .withString("com.videogo.EXTRA_ACCOUNT", account)
                .withString("com.videogo.EXTRA_PHONE_AREA_CODE", areaCode)
                .withBoolean("com.videogo.EXTRA_FLAG", flag)
                .withTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
                .navigation(context)
    }

    override fun openAccountPageWithType(activity: Activity?, type: Int?) {
        ARouter.getInstance().build("/account/areaSelection").apply {
            // The type extra is only added when type is non-null, so a null type leaves the key
            // absent rather than sending a default.
            type?.let { withInt(AreaSelectionActivity.EXTRA_TYPE, type) }
        }.withInt("requestCode", 0x1002)
                .navigation(activity, 0x1002)
    }

    override fun openAccountLoginWithType(activity: Activity?, flag: Boolean, type: Int?) {
        ARouter.getInstance().build("/account/areaSelection").apply {
            type?.let { withInt(AreaSelectionActivity.EXTRA_TYPE, type) }
            // The select flag is only added when true, so a false flag leaves the key absent.
            if (flag) {
                withBoolean(AreaSelectionActivity.selectFlagKey, flag)
            }
        }.withInt("requestCode", 0x1004)
                .navigation(activity, 0x1004)
    }

    /**
     * Opens the same /account/manager page as toAccountManage; nothing is cleared or logged out
     * here.
     */
    override fun logoutAccount(activity: Context) {
        ARouter.getInstance().build("/account/manager").navigation(activity)
    }

    override fun toAccountManage(context: Context?) {
        ARouter.getInstance().build("/account/manager").navigation(context)
    }

    override fun openAccountPage(activity: Activity) {
        ARouter.getInstance().build("/account/areaSelection").apply {
            // Always sets EXTRA_SELECT_FLAG to true and launches with request code 0x1005, sent
            // both as an extra and as the result code.
            withBoolean(AreaSelectionActivity.EXTRA_SELECT_FLAG, true)
        }.withInt("requestCode", 0x1005)
                .navigation(activity, 0x1005)
    }

    override fun startAccountRegister(activity: Context, phone: String?, count: String, code: String) {
        val bundle = Bundle()
        if (phone != null) {
            // The phone argument is stored under the key "code", and only when non-null.
            bundle.putString("code", phone)
        }
        // All spaces are removed from user name and password, e.g. "138 0000 1111" becomes
        // "13800001111".
        bundle.putString("userName", count.replace(" ", ""))
        bundle.putString("password", code.replace(" ", ""))
        ARouter.getInstance().build("/account/login/verify")
                .with(bundle).navigation(activity)
    }

    override fun openAccountLogin(activity: Activity?, flag: Boolean) {
        // The flag is sent as com.videogo.EXTRA_FLAG, which FingerprintLoginActivity reads into
        // extraFlag; launched for result with request code 0x1007.
        ARouter.getInstance().build("/account/login/fingerprint")
                .withBoolean("com.videogo.EXTRA_FLAG", flag)
                .navigation(activity, 0x1007)
    }

    /**
     * Returns the guest upgrade activity class as the login activity class.
     */
    override fun getLoginActivityClass(): Class<*> = GuestUpgradeActivity::class.java

    override fun init(context: Context?) {
    }

    override fun openAccountPageWithCode(activity: Activity, isMobile: Int, account: String) {
        val bundle = Bundle()
        // isMobile goes under the find-password type key as an Int; the account goes under
        // "username".
        bundle.putInt("com.videogo.EXTRA_FIND_PWD_TYPE", isMobile)
        account?.apply { bundle.putString("username", this ) }
        ARouter.getInstance().build("/account/forget/password")
                .withTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
                .with(bundle)
                .navigation(activity)
    }
}
