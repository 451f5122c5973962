package com.hikvision.hikconnect.alarmhost.axiom.main

import android.content.Context
import android.content.Intent
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.ExtDeviceSettingActivity
import com.videogo.pre.http.bean.isapi.AlarmHostCap
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import io.reactivex.Observable
import unnamed.AdvanceConfigApi
import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi

/**
 * Loads the hub's extension devices into the shared device list: the status of each kind the hub
 * has, as its capability tells (separate status requests, keypads, extension modules).
 */
class DevicePresenter(private val context: Context, val deviceView: DeviceContract.DeviceView) :
    BaseAxiomPresenter(deviceView), DeviceContract.Presenter {

    val deviceSerial: String = AxiomHubDataManager.getInstance().deviceSerial
    val deviceList: MutableList<AxiomExtDeviceInfo> = ArrayList()
    var loading = false
    var loadFailed = false
    var supportSeparateStatus = false
    var supportKeypad = false
    var supportExtension = false

    init {
        load()
    }

    /** Asks the hub's capability when none is kept, then every kind of device's status. */
    private fun load() {
        loading = true
        val cap = AxiomCapabilityManager.getInstance().getAlarmHostCap(deviceSerial)
        val capRequest: Observable<Optional<Any>> = if (cap != null) Observable.just(Optional.of(cap))
            else AxiomRequestApi.getAlarmHostCap(deviceSerial).rxGet()
        val statuses = capRequest.flatMap { answer ->
            (answer.orNull() as AlarmHostCap?)?.let {
                AxiomCapabilityManager.getInstance().setAlarmHostCap(deviceSerial, it)
                supportSeparateStatus = it.SecurityCPCap?.isSptSeparateStatus == true
                supportKeypad = it.SecurityCPCap?.isSptKeypad == true
                supportExtension = it.SecurityCPCap?.isSptExtension == true
            }
            val requests = ArrayList<Observable<Optional<Any>>>()
            requests.add(AdvanceConfigApi.getRemoteCtrlList(deviceSerial).rxGet())
            if (supportSeparateStatus) {
                requests.add(AdvanceConfigApi.getOutputModStatus(deviceSerial).rxGet())
                requests.add(AdvanceConfigApi.getRepeaterStatus(deviceSerial).rxGet())
                requests.add(AdvanceConfigApi.getSirenStatus(deviceSerial).rxGet())
                if (supportKeypad) {
                    requests.add(AdvanceConfigApi.getKeypadStatus(deviceSerial).rxGet())
                    requests.add(if (supportExtension) AdvanceConfigApi.getExtensionStatus(deviceSerial).rxGet()
                        else AdvanceConfigApi.getCardReaderStatus(deviceSerial).rxGet())
                }
            } else {
                requests.add(AdvanceConfigApi.getExDevStatus(deviceSerial).rxGet())
            }
            Observable.merge(requests)
        }
        deviceList.clear()
        @Suppress("UNCHECKED_CAST")
        subscribeWithLogoutCheck(statuses as Observable<Optional<BaseResponseStatusResp>>, DeviceStatusSubscriber(this, deviceView))
    }

    /** Opens a device's settings; the main page reloads when they change. */
    fun openDevice(device: AxiomExtDeviceInfo) {
        context.startActivity(Intent(context, ExtDeviceSettingActivity::class.java)
            .putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", device))
    }

    /** Adds each kind's devices to the list as its status arrives, and keeps the list for the hub. */
    class DeviceStatusSubscriber(private val presenter: DevicePresenter, private val view: DeviceContract.DeviceView) :
        AxiomSubscriber<Optional<BaseResponseStatusResp>>(view) {

        /** A device already listed (the kept list shown on a retry) is replaced by its new state. */
        override fun onNext(t: Optional<BaseResponseStatusResp>) {
            t.orNull()?.deviceList?.forEach { device ->
                val index = presenter.deviceList.indexOfFirst { it.deviceType == device.deviceType && it.id == device.id }
                if (index >= 0) presenter.deviceList[index] = device else presenter.deviceList.add(device)
            }
        }

        override fun onComplete() {
            presenter.loading = false
            val kept = AxiomHubDataManager.getInstance().extDeviceList
            kept.clear()
            kept.addAll(presenter.deviceList)
            view.showDevices(presenter.deviceList)
        }

        override fun onError(e: Throwable) {
            presenter.loading = false
            presenter.loadFailed = true
            view.showLoadFail()
            super.onError(e)
        }
    }
}
