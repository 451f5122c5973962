package com.hikvision.hikconnect.add.qrcode.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import unnamed.R

/**
 * Where to find the codes to scan: the kind of the scanner's own code (1 a user's share code, 2 a
 * device's label), then the further kinds in the list.
 */
class FindQRCodeTipsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val kinds = linkedSetOf(arguments?.getInt(KEY_TYPE) ?: TYPE_DEVICE)
        kinds.addAll(arguments?.getIntegerArrayList(KEY_ALSO) ?: arrayListOf())
        val tips = kinds.joinToString("\n\n") {
            getString(if (it == TYPE_SHARE) R.string.add_tips_share_code else R.string.add_tips_device_label)
        }
        return AlertDialog.Builder(activity).setTitle(R.string.capture_guid_tip).setMessage(tips)
                .setPositiveButton(R.string.hc_public_certain, null).create()
    }

    companion object {
        private const val KEY_TYPE = "tips_type"
        private const val KEY_ALSO = "tips_also"
        private const val TYPE_SHARE = 1
        private const val TYPE_DEVICE = 2

        fun newInstance(type: Int, also: ArrayList<Int>): FindQRCodeTipsDialogFragment {
            val fragment = FindQRCodeTipsDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_TYPE, type)
                putIntegerArrayList(KEY_ALSO, also)
            }
            return fragment
        }
    }
}
