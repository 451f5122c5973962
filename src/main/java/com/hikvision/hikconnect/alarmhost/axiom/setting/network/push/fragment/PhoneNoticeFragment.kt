package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment
import unnamed.AxiomHubDataManager
import unnamed.R

/** Whether the hub calls the phone slot being edited on alarms, and its interval between calls for one zone. */
class PhoneNoticeFragment : BaseAxiomFragment() {

    /** The call setting was changed here and waits to be saved. */
    var isChanged = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_phone_notice, container, false)
        val phone = AxiomHubDataManager.getInstance().selectedPhoneAdvanced
        val switch = view.findViewById<ImageView>(R.id.iv_call_enable)
        fun show() = switch.setImageResource(if (phone?.callEnabled == true) R.drawable.autologin_on else R.drawable.autologin_off)
        show()
        switch.setOnClickListener {
            phone?.callEnabled = phone?.callEnabled != true
            isChanged = true
            show()
        }
        view.findViewById<TextView>(R.id.tv_interval).text =
            getString(R.string.call_interval, AxiomHubDataManager.getInstance().zoneAlarmTimeIntervalFilterCfg)
        return view
    }
}
