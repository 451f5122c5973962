/*
 * Shows the selected phone's message switch and flips it on tap. The change is written straight
 * into AxiomHubDataManager's selectedPhoneAdvanced object and marked in isChanged, so the host can
 * tell whether anything needs saving. Nothing is sent to the hub from here.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment
import unnamed.AxiomHubDataManager
import unnamed.R

/** Whether the hub texts the phone slot being edited on alarms. */
class MessageAlertFragment : BaseAxiomFragment() {

    /** The message setting was changed here and waits to be saved. */
    var isChanged = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_message_alert, container, false)
        val phone = AxiomHubDataManager.getInstance().selectedPhoneAdvanced
        val switch = view.findViewById<ImageView>(R.id.iv_message_enable)
        // A null phone and a null messageEnabled both draw the off image.
        fun show() = switch.setImageResource(if (phone?.messageEnabled == true) R.drawable.autologin_on else R.drawable.autologin_off)
        show()
        switch.setOnClickListener {
            // A null messageEnabled counts as off, so the first tap sets it true. With no selected
            // phone the write is skipped, yet isChanged still becomes true.
            phone?.messageEnabled = phone?.messageEnabled != true
            isChanged = true
            show()
        }
        return view
    }
}
