/*
 * Shows the zone list. The first onCreateView inflates the layout, creates a ZonePresenter and
 * starts loadZoneList(false); the presenter answers through showZones or showLoadFailed. showZones
 * switches between the list and an add-device prompt. Tapping the failure text posts
 * ShowRefreshEvent and reloads with loadZoneList(true). Tapping the add-device prompt posts
 * AddAxiomDeviceEvent unless the two permission flags block it.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment
import com.hikvision.hikconnect.alarmhost.axiom.view.ZoneAdapter
import com.videogo.eventbus.AddAxiomDeviceEvent
import com.videogo.eventbus.ShowRefreshEvent
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo

import org.greenrobot.eventbus.EventBus

import unnamed.AxiomHubDataManager
import unnamed.R

class ZoneFragment : BaseAxiomFragment(), View.OnClickListener, ZoneContract.ZoneView {

    private var presenter: ZonePresenter? = null

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var addDeviceText: TextView? = null
    private var loadFailText: TextView? = null

    private var adapter: ZoneAdapter? = null

    /**
     * Both flags are read once, when the fragment is constructed, so this fragment does not see
     * later changes in AxiomHubDataManager.
     */
    private val hasArmPermission = AxiomHubDataManager.getInstance().isLimited()
    private val hasRight = AxiomHubDataManager.getInstance().isAdmin()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is kept across view recreation, so later calls return the same view and neither
        // rebuild the presenter nor reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zone_wireless_device, container, false)
            recyclerView = rootView?.findViewById(R.id.rv_zone_wireless_device)
            addDeviceText = rootView?.findViewById(R.id.tv_add_device)
            loadFailText = rootView?.findViewById(R.id.tv_load_fail)

            loadFailText?.setOnClickListener(this)
            addDeviceText?.setOnClickListener(this)

            recyclerView?.layoutManager = LinearLayoutManager(activity)
            presenter = ZonePresenter(activity!!, this)
            presenter?.loadZoneList(false)
        }

        return rootView
    }

    override fun showLoadFailed() {
        // The failure text replaces only a hidden list, so a failed reload while zones are shown
        // leaves them on screen.
        if (recyclerView?.visibility == View.GONE) {
            loadFailText?.visibility = View.VISIBLE
            addDeviceText?.visibility = View.GONE
        }
    }

    override fun showZones(zoneStatusList: List<ZoneStatusInfo>) {
        // A callback that arrives while the fragment is detached is dropped, since the adapter
        // needs the activity.
        if (activity == null) {
            return
        }
        loadFailText?.visibility = View.GONE
        if (zoneStatusList.isEmpty()) {
            recyclerView?.visibility = View.GONE
            addDeviceText?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            addDeviceText?.visibility = View.GONE
        }

        // The adapter is built once with the first list. Later calls don't pass the new list on;
        // they only call notifyDataSetChanged, which redraws from the list object the adapter
        // already holds.
        if (adapter == null) {
            adapter = ZoneAdapter(activity, zoneStatusList, presenter)
            recyclerView?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_load_fail -> {
                loadFailText?.visibility = View.GONE
                EventBus.getDefault().post(ShowRefreshEvent())
                presenter?.loadZoneList(true)
            }
            R.id.tv_add_device -> {
                // The toast is shown only to a limited (operator) user; every other case posts
                // AddAxiomDeviceEvent.
                if (hasArmPermission && !hasRight) {
                    showToast(R.string.no_permission)
                } else {
                    EventBus.getDefault().post(AddAxiomDeviceEvent())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter lives as long as the fragment, not its view, so it is released here rather
        // than in onDestroyView.
        if (presenter != null) {
            presenter!!.onDestroy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
