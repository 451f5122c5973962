/*
 * Loads the hub's device info, builds one checked row per supported language, and shows them in a
 * single-check list. languages and rows are filled together in the same order, so a tapped
 * position indexes both. Tapping sends the chosen language's value to the hub; on success the
 * progress page opens, on failure the list reloads from the hub. updateStatus reloads the list the
 * same way, and the page registers with EventBus on create and unregisters on destroy.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.alarmhost.axiom.model.CheckInfo
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.SingleCheckAdapter
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AlarmLanguageStatusEvent
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.LanguageInfo
import unnamed.R

/** The languages the hub speaks, its own checked; picking another switches the hub to it. */
class LanguageListActivity : BaseAxiomActivity(), SingleCheckAdapter.OnItemClickListener {

    /**
     * Read from AxiomHubDataManager on each use rather than stored once.
     */
    private val serial: String
        get() = AxiomHubDataManager.getInstance().deviceSerial
    /**
     * Language values for the hub, index-aligned with rows.
     */
    private val languages = ArrayList<LanguageInfo>()
    private val rows = ArrayList<CheckInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_list)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.language)
            addBackButton()
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@LanguageListActivity)
            // The adapter holds rows itself, so load refills that same list and only notifies.
            adapter = SingleCheckAdapter(rows, this@LanguageListActivity, this@LanguageListActivity)
        }
        EventBus.getDefault().register(this)
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each load also stores the fetched info through saveDeviceInfo, and rebuilds both lists from
     * scratch, so repeated loads never add duplicate rows.
     */
    private fun load() {
        AxiomRequestApi.getDeviceInfo(serial).asyncRemote(object : BaseRequestListener(this) {
            override fun onSuccess(result: Any?) {
                val info = result as DeviceInfo
                AxiomHubDataManager.getInstance().saveDeviceInfo(serial, info)
                languages.clear()
                // A null supportLanguages leaves the list empty; a language is checked only when
                // it equals the hub's current languageType value.
                info.supportLanguages?.forEach { languages.add(LanguageInfo(it, it == info.languageType?.value)) }
                rows.clear()
                languages.forEach { rows.add(CheckInfo(it.displayName, it.selected)) }
                findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onItemClick(position: Int) {
        showWaitingDialog()
        // position comes from the adapter of rows, which has the same order as languages.
        AxiomRequestApi.setLanguage(serial, languages[position].value).asyncRemote(object : BaseRequestListener(this) {
            override fun onSuccess(result: Any?) {
                // This page stays underneath, so it is still there to reload when the switch ends.
                startActivity(Intent(this@LanguageListActivity, LanguageSwitchProgressActivity::class.java))
            }

            override fun onError(error: Any?) {
                super.onError(error)
                // Reloading puts the check back on the hub's real language after the failed
                // switch.
                load()
            }

            override fun onFinish() {
                // onFinish closes the dialog after either outcome.
                dismissWaitingDialog()
            }
        })
    }

    /** The switch ended: the list shows the hub's language as it now is. */
    fun updateStatus(event: AlarmLanguageStatusEvent) {
        load()
    }
}
