/*
 * Fetches the hub's zone statuses for the serial kept by AxiomHubDataManager, replaces the
 * contents of that manager's shared zone list with them and hands the list to the view. openZone
 * starts the zone settings screen with the zone's id, signal and bypass flag as extras. The list
 * is the manager's own object, so other code that reads it sees each new load.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import android.content.Context
import android.content.Intent
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.view.DefendZoneSettingActivity
import com.videogo.pre.http.bean.isapi.ZoneStatusListResp
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi

/** Loads the hub's zones into the shared zone list, and opens a zone's settings. */
class ZonePresenter(private val context: Context, private val view: ZoneContract.ZoneView) :
    BaseAxiomPresenter(view), ZoneContract.Presenter {

    private val zones: MutableList<ZoneStatusInfo> = AxiomHubDataManager.getInstance().zoneStatusList

    /** refresh: asked again by the user, so a wait is shown. */
    fun loadZoneList(refresh: Boolean) {
        if (refresh) {
            view.showWaitingDialog()
        }
        val request = AxiomRequestApi.getZoneStatusList(AxiomHubDataManager.getInstance().deviceSerial).rxGet()
        subscribeWithLogoutCheck(request, object : AxiomSubscriber<Optional<Any>>(view) {
            override fun onNext(t: Optional<Any>) {
                // Dismissed on every reply, even when refresh was false and no dialog was shown.
                view.dismissWaitingDialog()
                // Cleared before the fill, so a reply without a zone list leaves the list empty
                // instead of showing the previous zones.
                zones.clear()
                (t.orNull() as ZoneStatusListResp?)?.zoneList?.let { zones.addAll(it) }
                view.showZones(zones)
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.showLoadFailed()
                super.onError(e)
            }
        })
    }

    /** Opens the zone's settings with its signal and bypass state. */
    fun openZone(zone: ZoneStatusInfo) {
        context.startActivity(Intent(context, DefendZoneSettingActivity::class.java).apply {
            putExtra("com.videogoEXTRA_ZONE_ID", zone.status.id)
            // A missing signal is sent as -1, and a null bypassed is sent as false.
            putExtra("com.videogoEXTRA_SIGNAL", zone.status.signal ?: -1)
            putExtra("com.videogoEXTRA_BY_PASS", zone.status.bypassed == true)
        })
    }
}
