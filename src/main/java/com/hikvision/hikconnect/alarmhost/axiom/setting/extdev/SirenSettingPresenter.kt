/*
 * Drives a settings screen for one siren attached to an alarm hub: it loads the siren's current
 * settings and the hub's siren capability, draws both, and writes single changes back. loadDevice
 * sends two requests at once. Each callback stores its result in this presenter's fields, and both
 * end in refreshView, which counts down pendingLoads so the screen is drawn one time, after the
 * second request ends. Each edit goes through saveConfig with a numeric operation code kept in a
 * field. The success listener reads that code back to apply the same change to the cached siren,
 * the hub's device cache and the view. loadDevice must run before any save, because saveConfig
 * takes the siren id from deviceInfo.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.hikvision.hikconnect.alarmhost.axiom.model.RelayTypeInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.hikvision.hikconnect.alarmhost.axiom.view.ModifyNameActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.ZoneListActivity
import com.videogo.app.BaseContract
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo
import com.videogo.pre.http.bean.isapi.SirenCapResp
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp
import com.videogo.pre.http.bean.isapi.SirenInfo
import com.videogo.pre.http.bean.isapi.SirenResp
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType
import com.videogo.pre.http.bean.isapi.constant.LinkageType
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.AdvanceConfigApi
import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.BaseRequestListener
import unnamed.R3

class SirenSettingPresenter(val context: Context, val view: SirenSettingContract.SirenSettingView) : BasePresenter(view as BaseContract.View), SirenSettingContract.Presenter {

    var deviceInfo: AxiomExtDeviceInfo? = null
    var sirenCap: SirenCapResp? = null
    var sirenInfo: SirenInfo? = null
    /**
     * Set by either load callback on failure; refreshView then shows one failure toast for both
     * requests.
     */
    private var loadFailed: Boolean = false
    /**
     * Number of load requests still outstanding. loadDevice sets it to 2, and each onFinish lowers
     * it by one through refreshView.
     */
    private var pendingLoads: Int = 0
    var volume: Int = 0
    val relayList: ArrayList<RelayTypeInfo> = ArrayList()
    /**
     * Linkage chosen in onRelaySelected but not yet confirmed by the device. sirenInfo.linkage is
     * only overwritten with it after a successful save.
     */
    private var linkageValue: String? = null
    /**
     * Zone sent with a ZONE linkage save, and copied into the cached siren and relay entry on
     * success. -1 until something assigns a zone.
     */
    var zoneId: Int = -1
    var zoneName: String? = null
    private var manualCtrl: Boolean = false
    /**
     * Check time sent by operation 5. onCheckTimeSelected computes it from a dialog index plus the
     * capability minimum.
     */
    var checkTime: Int = 1
    val subSystemList: ArrayList<Int> = ArrayList()
    val serial: String = AxiomHubDataManager.getInstance().deviceSerial
    private var pendingName: String? = null
    /**
     * Code of the save in flight (1 rename, 2 linkage, 3 volume, 4 remove, 5 check time, 6
     * subsystems). The request listeners read it back when the response arrives.
     */
    private var operation: Int = 0
    /**
     * True when the capability carries a name range. It is passed to showDeviceName on every
     * redraw.
     */
    private var hasName: Boolean = false
    private var volumeSupported: Boolean = true

    /**
     * Static accessors that let the inner callback classes and the anonymous save listener read
     * and write this presenter's private fields.
     */
    companion object {
        private fun getDeviceInfo(presenter: SirenSettingPresenter): AxiomExtDeviceInfo? = presenter.deviceInfo
        private fun setSirenCap(presenter: SirenSettingPresenter, cap: SirenCapResp?) { presenter.sirenCap = cap }
        private fun setSirenInfo(presenter: SirenSettingPresenter, info: SirenInfo?) { presenter.sirenInfo = info }
        private fun setManualCtrl(presenter: SirenSettingPresenter, t: Boolean) { presenter.manualCtrl = t }
        private fun getSirenInfo(presenter: SirenSettingPresenter): SirenInfo? = presenter.sirenInfo
        private fun markLoadFailed(presenter: SirenSettingPresenter) { presenter.loadFailed = true }
        private fun getSirenCap(presenter: SirenSettingPresenter): SirenCapResp? = presenter.sirenCap
        private fun getSerial(presenter: SirenSettingPresenter): String = presenter.serial
        private fun getOperation(presenter: SirenSettingPresenter): Int = presenter.operation
        private fun getPendingName(presenter: SirenSettingPresenter): String? = presenter.pendingName
        private fun hasName(presenter: SirenSettingPresenter): Boolean = presenter.hasName
        private fun getVolume(presenter: SirenSettingPresenter): Int = presenter.volume
        private fun getLinkageValue(presenter: SirenSettingPresenter): String? = presenter.linkageValue
        private fun getZoneId(presenter: SirenSettingPresenter): Int = presenter.zoneId
        private fun isManualCtrl(presenter: SirenSettingPresenter): Boolean = presenter.manualCtrl
        private fun getRelayList(presenter: SirenSettingPresenter): ArrayList<RelayTypeInfo> = presenter.relayList
        private fun getZoneName(presenter: SirenSettingPresenter): String? = presenter.zoneName
        private fun getCheckTime(presenter: SirenSettingPresenter): Int = presenter.checkTime
        private fun getSubSystemList(presenter: SirenSettingPresenter): ArrayList<Int> = presenter.subSystemList
        private fun isVolumeSupported(presenter: SirenSettingPresenter): Boolean = presenter.volumeSupported

        /**
         * Runs from both load callbacks' onFinish. The pre-decrement makes it draw only on the
         * last call: with pendingLoads at 2, the first finish leaves 1 and returns, and the second
         * leaves 0 and draws. After the wait dialog and any failure toast, it shows name, info,
         * sequence and link, then each optional section whose capability entry is present.
         */
        private fun refreshView(presenter: SirenSettingPresenter) {
            if (--presenter.pendingLoads > 0) return
            presenter.view.dismissWaitingDialog()
            if (presenter.loadFailed) presenter.view.showToast(R3.string.get_siren_fail)
            // An empty stored name falls back to the string resource for the device type's name.
            val deviceName = if (TextUtils.isEmpty(presenter.deviceInfo?.name)) {
                presenter.context.getString(presenter.deviceInfo!!.deviceType.getName())
            } else {
                presenter.deviceInfo?.name
            }

            presenter.hasName = presenter.sirenCap?.name != null
            presenter.view.showDeviceName(deviceName!!, presenter.hasName)
            presenter.view.showDeviceInfo(presenter.deviceInfo!!)
            presenter.view.showSeq(presenter.deviceInfo?.seq)
            presenter.view.showLinkInfo(presenter.deviceInfo!!.linkType, presenter.deviceInfo!!.signal)

            if (!TextUtils.equals(presenter.sirenInfo?.sirenAttrib, ExtDeviceLinkType.wired.name) && presenter.deviceInfo == null) {
                throw NullPointerException()
            }

            // Only radio alarm devices get the check-time row. The current value is shown only
            // when the capability defines a check-time range.
            if (presenter.deviceInfo?.deviceType == ExtDeviceType.RadioAlarm) {
                presenter.view.showCheckTimeOption()
                if (presenter.sirenCap?.checkTime != null) {
                    presenter.view.showCheckTime(presenter.sirenInfo?.checkTime)
                }
            }

            // The volume control needs both a capability range and a current value. setSirenConfig
            // receives the value, the max and min bounds, and whether this siren id may change
            // volume.
            if (presenter.sirenCap?.volume != null && presenter.sirenInfo?.volume != null) {
                // Without a supported-id list every siren counts as volume-capable
                presenter.volumeSupported = presenter.sirenCap?.supportVolumeIDList?.contains(presenter.sirenInfo?.id) ?: true
                presenter.view.setSirenConfig(presenter.sirenInfo!!.volume, presenter.sirenCap!!.volume!!.max, presenter.sirenCap!!.volume!!.min, presenter.volumeSupported)
            }

            // The linkage picker is built only for wired sirens, and only when the capability
            // lists linkage options and the siren's own record was found.
            if (presenter.deviceInfo?.deviceType == ExtDeviceType.WiredSiren && presenter.sirenCap?.linkage != null && presenter.sirenInfo != null) {
                val options = presenter.sirenCap?.linkage ?: throw NullPointerException()
                // Both loads end here; the entries are built afresh each time.
                presenter.relayList.clear()
                options.opt.forEach { option ->
                    val relayInfo = RelayTypeInfo()
                    // One entry per capability option. The option equal to the siren's current
                    // linkage is marked selected, and a selected manual-control option switches on
                    // manualCtrl for the enable switch below.
                    relayInfo.linkageType = LinkageType.getLinkageType(option)
                    if (TextUtils.equals(presenter.sirenInfo?.linkage, option)) {
                        relayInfo.selected = true
                        if (TextUtils.equals(option, LinkageType.MANUAL_CTRL.value)) presenter.manualCtrl = true
                    }
                    // For a ZONE linkage, the first zone in zoneEvent becomes the entry's
                    // position. Its name is taken from the hub's zone status list by matching id,
                    // and stays unset when no zone matches.
                    if (relayInfo.linkageType == LinkageType.ZONE &&
                        TextUtils.equals(presenter.sirenInfo?.linkage, LinkageType.ZONE.value) &&
                        presenter.sirenInfo?.zoneEvent != null &&
                        presenter.sirenInfo!!.zoneEvent.size > 0) {
                        relayInfo.position = presenter.sirenInfo!!.zoneEvent[0]
                        AxiomHubDataManager.getInstance().zoneStatusList.find { it.status.id == relayInfo.position }?.let {
                            relayInfo.name = it.status.name
                        }
                    }
                    presenter.relayList.add(relayInfo)
                }
                presenter.view.showRelayTypes(presenter.relayList)
            }

            // The on/off switch is shown only for a wired siren under manual control, reflecting
            // the output status cached in deviceInfo.
            if (presenter.deviceInfo?.deviceType == ExtDeviceType.WiredSiren && presenter.manualCtrl) {
                presenter.view.setSirenEnabled(presenter.deviceInfo?.status == OutputStatus.on)
            }

            // subSystemList is replaced only when the device reports a non-empty list. Otherwise
            // the list keeps its previous contents, which are still shown.
            if (presenter.sirenCap?.subSystem != null) {
                if (!presenter.sirenInfo?.subSystem.isNullOrEmpty()) {
                    presenter.subSystemList.clear()
                    presenter.subSystemList.addAll(presenter.sirenInfo?.subSystem ?: throw NullPointerException())
                }
                presenter.view.showSirenIds(presenter.subSystemList)
            }
        }
    }

    /**
     * Opens the rename screen with the capability's name range bounds and the current name. The
     * result returns under request code 1001.
     */
    override fun openRenameScreen() {
        val intent = Intent(context, ModifyNameActivity::class.java)
        intent.putExtra("com.videogoEXTRA_RANGE_MIN", sirenCap?.name?.min as java.io.Serializable?)
        intent.putExtra("com.videogoEXTRA_RANGE_MAX", sirenCap?.name?.max as java.io.Serializable?)
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceInfo?.name)
        view.startActivityForResult(intent, 1001)
    }

    /**
     * Keeps the new name aside until the device accepts it; the success branch of operation 1 then
     * copies it into deviceInfo and the hub cache.
     */
    override fun onNameChanged(name: String?) {
        pendingName = name
        saveConfig(1)
    }

    /**
     * Operation 4 sends the siren with related set to false. On success the device is removed from
     * the hub cache and the activity finishes.
     */
    override fun deleteSiren() {
        saveConfig(4)
    }

    /**
     * Resets the countdown to 2 before firing both requests, so refreshView waits for the list and
     * the capability responses.
     */
    override fun loadDevice(deviceInfo: AxiomExtDeviceInfo?) {
        this.deviceInfo = deviceInfo
        pendingLoads = 2
        view.showWaitingDialog()
        AdvanceConfigApi.getSirenList(serial).asyncRemote(SirenListCallback(view as BaseAxiomContract.BaseView))
        AdvanceConfigApi.getSirenCapability(serial).asyncRemote(SirenCapCallback(view as BaseAxiomContract.BaseView))
    }

    /**
     * A ZONE entry always opens the zone picker (request code 1003), even when it is already
     * selected. This lets the zone be changed, and the current zone is preselected in the picker.
     * Any other entry saves at once, but tapping the option that is already selected does nothing.
     */
    fun onRelaySelected(position: Int) {
        val selectedRelay = relayList[position]
        if (selectedRelay.linkageType == LinkageType.ZONE) {
            linkageValue = selectedRelay.linkageType.value
            val intent = Intent(context, ZoneListActivity::class.java)
            if (selectedRelay.selected) {
                intent.putExtra("com.videogoEXTRA_ZONE_ID", selectedRelay.position)
            }
            view.startActivityForResult(intent, 1003)
        } else if (!selectedRelay.selected) {
            linkageValue = selectedRelay.linkageType.value
            saveConfig(2)
        }
    }

    /**
     * Falls back to a range of 1 to 24 when the capability gives no check-time bounds.
     */
    override fun showCheckTimeDialog() {
        val min = sirenCap?.checkTime?.min ?: 1
        val max = sirenCap?.checkTime?.max ?: 24
        view.showCheckTimeRange(min, max, sirenInfo?.checkTime)
    }

    /**
     * i is an offset from the range minimum, not the value itself. With a capability minimum of 2,
     * i = 3 gives checkTime 5. With no capability range, i = 0 gives 1.
     */
    override fun onCheckTimeSelected(i: Int) {
        checkTime = i + (sirenCap?.checkTime?.min ?: 1)
        saveConfig(5)
    }

    /**
     * Builds a Siren payload that carries the id plus only the fields of the chosen operation,
     * then sends it. Local state is left untouched until the device answers, and the listener
     * applies the change using the operation field.
     */
    fun saveConfig(p: Int) {
        operation = p
        val configSirenItemInfo = ConfigSirenItemInfo()
        configSirenItemInfo.Siren = SirenInfo()
        // Throws when loadDevice has not supplied a device, before any request is built.
        configSirenItemInfo.Siren.id = deviceInfo?.id ?: throw NullPointerException()

        when (operation) {
            1 -> {
                configSirenItemInfo.Siren.name = pendingName
                configSirenItemInfo.Siren.related = true
                configSirenItemInfo.Siren.seq = deviceInfo?.seq
            }
            2 -> {
                configSirenItemInfo.Siren.linkage = linkageValue
                configSirenItemInfo.Siren.seq = deviceInfo?.seq
                configSirenItemInfo.Siren.related = true
                // Only a ZONE linkage carries a zone list, holding the single zoneId.
                if (TextUtils.equals(linkageValue, LinkageType.ZONE.value)) {
                    configSirenItemInfo.Siren.zoneEvent = ArrayList()
                    configSirenItemInfo.Siren.zoneEvent.add(zoneId)
                }
            }
            3 -> {
                configSirenItemInfo.Siren.volume = volume
                configSirenItemInfo.Siren.related = true
                configSirenItemInfo.Siren.seq = deviceInfo?.seq
            }
            4 -> configSirenItemInfo.Siren.related = false
            5 -> {
                configSirenItemInfo.Siren.seq = deviceInfo?.seq
                configSirenItemInfo.Siren.related = true
                configSirenItemInfo.Siren.checkTime = checkTime
            }
            // Sends a fresh list holding the current subSystemList entries rather than the field's
            // own list object.
            6 -> {
                val ids = ArrayList<Int>()
                ids.addAll(subSystemList)
                configSirenItemInfo.Siren.subSystem = ids
                configSirenItemInfo.Siren.seq = deviceInfo?.seq
                configSirenItemInfo.Siren.related = true
            }
        }

        view.showWaitingDialog()
        AdvanceConfigApi.setSirenConfig(serial, deviceInfo?.id ?: throw NullPointerException(), configSirenItemInfo)
            .asyncRemote(object : BaseRequestListener(view as BaseAxiomContract.BaseView) {
                // Every successful save marks the activity result as OK (-1) so the caller can
                // refresh. The branch then mirrors the accepted change locally.
                override fun onSuccess(resp: Any?) {
                    view.dismissWaitingDialog()
                    (context as Activity).setResult(-1)

                    when (getOperation(this@SirenSettingPresenter)) {
                        1 -> {
                            getDeviceInfo(this@SirenSettingPresenter)?.name = getPendingName(this@SirenSettingPresenter)
                            view.showDeviceName(getPendingName(this@SirenSettingPresenter)!!, hasName(this@SirenSettingPresenter))
                            AxiomHubDataManager.getInstance().updateDeviceName(
                                getDeviceInfo(this@SirenSettingPresenter)!!.deviceType,
                                getDeviceInfo(this@SirenSettingPresenter)?.id ?: throw NullPointerException(),
                                getPendingName(this@SirenSettingPresenter) ?: throw NullPointerException()
                            )
                        }
                        // Updates the cached siren and redraws the relay list without reloading.
                        // All entries are cleared, then the one matching the new linkage is
                        // selected. For ZONE, it takes the picked zone's id and name. For manual
                        // control, manualCtrl is set again so the enable switch is shown;
                        // otherwise the progress view is hidden.
                        2 -> {
                            getSirenInfo(this@SirenSettingPresenter)?.linkage = getLinkageValue(this@SirenSettingPresenter)
                            if (TextUtils.equals(getLinkageValue(this@SirenSettingPresenter), LinkageType.ZONE.value)) {
                                if (getSirenInfo(this@SirenSettingPresenter)?.zoneEvent == null) {
                                    getSirenInfo(this@SirenSettingPresenter)?.zoneEvent = ArrayList()
                                }
                                getSirenInfo(this@SirenSettingPresenter)?.zoneEvent?.clear()
                                getSirenInfo(this@SirenSettingPresenter)?.zoneEvent?.add(getZoneId(this@SirenSettingPresenter))
                            }

                            setManualCtrl(this@SirenSettingPresenter, false)
                            getRelayList(this@SirenSettingPresenter).forEach { it.selected = false }
                            getRelayList(this@SirenSettingPresenter).forEach { relay ->
                                if (TextUtils.equals(getLinkageValue(this@SirenSettingPresenter), relay.linkageType.value)) {
                                    relay.selected = true
                                    if (relay.linkageType == LinkageType.ZONE) {
                                        relay.position = getZoneId(this@SirenSettingPresenter)
                                        relay.name = getZoneName(this@SirenSettingPresenter)
                                    } else if (relay.linkageType == LinkageType.MANUAL_CTRL) {
                                        setManualCtrl(this@SirenSettingPresenter, true)
                                    }
                                }
                            }
                            if (isManualCtrl(this@SirenSettingPresenter)) {
                                view.setSirenEnabled(getDeviceInfo(this@SirenSettingPresenter)?.status == OutputStatus.on)
                            } else {
                                view.hideProgress()
                            }
                            view.showRelayTypes(getRelayList(this@SirenSettingPresenter))
                        }
                        // Only the cached value changes here; the control already shows the new
                        // volume.
                        3 -> {
                            getSirenInfo(this@SirenSettingPresenter)?.volume = getVolume(this@SirenSettingPresenter)
                        }
                        4 -> {
                            AxiomHubDataManager.getInstance().removeDevice(
                                getDeviceInfo(this@SirenSettingPresenter)!!.deviceType,
                                getDeviceInfo(this@SirenSettingPresenter)?.id ?: throw NullPointerException()
                            )
                            (context as Activity).finish()
                        }
                        5 -> {
                            getSirenInfo(this@SirenSettingPresenter)?.checkTime = getCheckTime(this@SirenSettingPresenter)
                            view.showCheckTime(getCheckTime(this@SirenSettingPresenter))
                        }
                        6 -> {
                            view.showSirenIds(getSubSystemList(this@SirenSettingPresenter))
                        }
                    }
                }

                // Both failure paths convert the error to BaseException and share handleFailure.
                override fun onFailure(e: Throwable) {
                    handleFailure(e as BaseException)
                }
                override fun onError(o: Any?) {
                    handleFailure(o as BaseException)
                }
                private fun handleFailure(e: BaseException) {
                    super.onFailure(e)
                    view.dismissWaitingDialog()
                    // A failed volume save puts the control back to the last confirmed volume and
                    // the capability bounds, so the slider does not keep the rejected value.
                    if (getOperation(this@SirenSettingPresenter) == 3) {
                        view.setSirenConfig(
                            getSirenInfo(this@SirenSettingPresenter)?.volume ?: throw NullPointerException(),
                            getSirenCap(this@SirenSettingPresenter)?.volume?.max ?: throw NullPointerException(),
                            getSirenCap(this@SirenSettingPresenter)?.volume?.min ?: throw NullPointerException(),
                            isVolumeSupported(this@SirenSettingPresenter)
                        )
                    }
                }
            })
    }

    /**
     * Stores the record whose id matches this device. The return leaves onSuccess at the first
     * match. When nothing matches, sirenInfo keeps its earlier value, which is null on a first
     * load.
     */
    inner class SirenListCallback(baseView: BaseAxiomContract.BaseView) : BaseRequestListener(baseView, true) {
        override fun onSuccess(resp: Any?) {
            resp as SirenResp
            resp.list?.forEach { item ->
                if (item.Siren.id == getDeviceInfo(this@SirenSettingPresenter)?.id ?: throw NullPointerException()) {
                    setSirenInfo(this@SirenSettingPresenter, item.Siren)
                    return
                }
            }
        }

        override fun onFailure(e: Throwable) {
            handleFailure(e as BaseException)
        }

        override fun onError(o: Any?) {
            handleFailure(o as BaseException)
        }

        /**
         * Marks the load as failed before the base listener handles the error, so refreshView can
         * show its toast.
         */
        private fun handleFailure(e: BaseException) {
            markLoadFailed(this@SirenSettingPresenter)
            super.onFailure(e)
        }

        override fun onFinish() {
            refreshView(this@SirenSettingPresenter)
        }
    }

    /**
     * Stores the capability for this screen and also saves it in AxiomCapabilityManager under the
     * hub serial.
     */
    inner class SirenCapCallback(baseView: BaseAxiomContract.BaseView) : BaseRequestListener(baseView, true) {
        override fun onSuccess(resp: Any?) {
            resp as SirenCapabilityResp
            setSirenCap(this@SirenSettingPresenter, resp.SirenCap)
            AxiomCapabilityManager.getInstance().saveSirenCap(getSerial(this@SirenSettingPresenter), resp.SirenCap)
        }

        override fun onFailure(e: Throwable) {
            handleFailure(e as BaseException)
        }

        override fun onError(o: Any?) {
            handleFailure(o as BaseException)
        }

        private fun handleFailure(e: BaseException) {
            markLoadFailed(this@SirenSettingPresenter)
            super.onFailure(e)
        }

        /**
         * refreshView is called here as well; it draws once both requests started in loadDevice
         * have ended.
         */
        override fun onFinish() {
            refreshView(this@SirenSettingPresenter)
        }
    }

    /**
     * Handles the response to a siren on/off request. On success it flips the cached output status
     * between on and off, shows the new state, copies it into the hub's device cache and marks the
     * result OK. A failure only dismisses the wait dialog, leaving the status unchanged.
     */
    inner class ToggleOutputCallback(baseView: BaseAxiomContract.BaseView) : BaseRequestListener(baseView) {
        override fun onFailure(e: Throwable) {
            handleFailure(e as BaseException)
        }

        override fun onError(o: Any?) {
            handleFailure(o as BaseException)
        }

        private fun handleFailure(e: BaseException) {
            super.onFailure(e)
            view.dismissWaitingDialog()
        }

        override fun onSuccess(resp: Any?) {
            view.dismissWaitingDialog()
            if (getDeviceInfo(this@SirenSettingPresenter)?.status == OutputStatus.on) {
                getDeviceInfo(this@SirenSettingPresenter)?.status = OutputStatus.off
            } else {
                getDeviceInfo(this@SirenSettingPresenter)?.status = OutputStatus.on
            }
            view.setSirenEnabled(getDeviceInfo(this@SirenSettingPresenter)?.status == OutputStatus.on)
            val dev = AxiomHubDataManager.getInstance().findDevice(
                getDeviceInfo(this@SirenSettingPresenter)!!.deviceType,
                getDeviceInfo(this@SirenSettingPresenter)?.id ?: throw NullPointerException()
            )
            dev?.status = getDeviceInfo(this@SirenSettingPresenter)!!.status
            (context as Activity).setResult(-1)
        }
    }
}
