/*
 * Shows the fragment_time_management layout, inflating it once per fragment instance and returning
 * that view on every later onCreateView.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment

import unnamed.R

class TimeManagementFragment : BaseAxiomFragment() {
    private var rootView:View?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reusing the cached view lets its widgets keep their state while the same fragment object
        // is shown again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_time_management, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
