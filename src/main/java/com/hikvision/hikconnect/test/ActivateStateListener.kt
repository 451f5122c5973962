package com.hikvision.hikconnect.test

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import unnamed.AppConfig
import unnamed.R

/** Shows the account's state as the app keeps it: logged in or out, full account or guest. */
class ActivateStateListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.test_account_state, AppConfig.loginStatus.get(), AppConfig.accountStatus.get()))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
