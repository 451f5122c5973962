/*
 * Lists subsystems and opens settings for the one tapped. After the view is created it builds a
 * SubsystemEnablePresenter and asks it to load; the presenter answers through showSubsystems,
 * which copies entries into a list the adapter holds by reference. A tap stores the subsystem id
 * in AxiomHubDataManager, then starts SubsystemSettingActivity with the linked zones and enabled
 * flag as extras.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment
import com.videogo.pre.http.bean.isapi.SubsysConfigItem
import unnamed.AxiomHubDataManager
import unnamed.R

class SubsystemEnableFragment : BaseAxiomFragment(),
    SubsystemEnableContract.SubsystemEnableView,SubsystemListAdapter.SubsystemItemListener {

    private var rootView: View? = null
    private var presenter: SubsystemEnablePresenter? = null
    private var listAdapter: SubsystemListAdapter? = null
    private val subsystems: MutableList<SubsysConfigItem> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in rootView, so a later onCreateView returns the same view
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subsystem_enable, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.subsystemRv).layoutManager =
            LinearLayoutManager(context!!)
        // Needs the fragment attached, since context!! throws otherwise; a new presenter is made
        // each time the view is created.
        presenter = SubsystemEnablePresenter(context!!, this)
        presenter?.loadSubsystemList()

    }

    override fun showSubsystems(list: MutableList<SubsysConfigItem>) {
        // An empty result hides both the list and the error text.
        if (list.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_error).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.subsystemRv).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.subsystemRv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_error).visibility = View.GONE
        // The first non-empty result creates the adapter over subsystems; later results replace
        // that list's contents in place, so the adapter keeps the same instance and only needs a
        // refresh.
        if (listAdapter == null) {
            subsystems.addAll(list)
            listAdapter = SubsystemListAdapter(context!!, subsystems,this)
            requireView().findViewById<RecyclerView>(R.id.subsystemRv).adapter = listAdapter
        } else {
            subsystems.clear()
            subsystems.addAll(list)
            listAdapter?.notifyDataSetChanged()
        }
        }
    }

    override fun onSubsystemClicked(info: SubsysConfigItem.SubsysConfigInfo) {
        // Throws if the tapped entry has a null id; the id is stored before the activity is
        // started.
        AxiomHubDataManager.getInstance().setCurrentSubsystemId(info.id!!)
        context!!.startActivity(Intent(context, SubsystemSettingActivity::class.java).apply {
            // The cast sends the list as a Serializable extra and throws if linkageZones is not an
            // ArrayList.
            putExtra("intent_sub_linked_area", info.linkageZones as ArrayList<Int>)
            putExtra("intent_sub_enable", info.enabled)
        })
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
