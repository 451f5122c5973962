package com.hikvision.hikconnect.localmgt.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import com.hikvision.hikconnect.account.guest.GuestUpgradeActivity
import unnamed.R

/**
 * Asks a guest to agree to the terms of service and the privacy statement before becoming a user;
 * agreeing opens the guest upgrade page, for a result when the request code is 0 or more.
 */
class HcProtocolFragmentDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val requestCode = arguments?.getInt(REQUEST_CODE) ?: -1
        return AlertDialog.Builder(activity)
            .setTitle(R.string.hc_public_servic_item_text)
            .setMessage(R.string.protocol_agree_tip)
            .setPositiveButton(R.string.protocol_agree) { _, _ ->
                val intent = Intent(activity, GuestUpgradeActivity::class.java)
                if (requestCode >= 0) activity?.startActivityForResult(intent, requestCode) else activity?.startActivity(intent)
            }
            .setNegativeButton(R.string.hc_public_cancel, null)
            .create()
    }

    companion object {
        private const val REQUEST_CODE = "request_code"

        fun show(activity: FragmentActivity?, requestCode: Int) {
            val dialog = HcProtocolFragmentDialog()
            dialog.arguments = Bundle().apply { putInt(REQUEST_CODE, requestCode) }
            activity?.let { dialog.show(it.supportFragmentManager, "protocol") }
        }
    }
}
