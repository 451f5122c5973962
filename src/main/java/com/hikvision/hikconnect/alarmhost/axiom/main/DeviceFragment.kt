/*
 * Shows the hub's external device list, with a placeholder to add a device when the list is empty
 * and a tappable message when loading fails. The view is inflated once in onCreateView, which also
 * creates the DevicePresenter. The presenter pushes results back through showDevices and
 * showLoadFail. Tapping the failure message refills the list from AxiomHubDataManager's cache and
 * merges the status requests that suit the hub's capabilities into one stream for a
 * DeviceStatusSubscriber. Tapping the placeholder posts an AddAxiomDeviceEvent unless the user
 * lacks permission.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment
import com.videogo.eventbus.AddAxiomDeviceEvent
import com.videogo.eventbus.ShowRefreshEvent
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus

import unnamed.AdvanceConfigApi
import unnamed.AxiomHubDataManager
import unnamed.R

/**
 * @description 设备列表Fragment
 */
class DeviceFragment : BaseAxiomFragment(), View.OnClickListener, DeviceContract.DeviceView {

    /**
     * Both role flags are read once when the fragment is constructed and are not refreshed
     * afterwards.
     */
    private val isAdmin = AxiomHubDataManager.getInstance().isAdmin()
    private val isGuest = AxiomHubDataManager.getInstance().isLimited()
    // Views
    private var addDeviceText: TextView? = null
    private var loadFailText: TextView? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ExtDeviceAdapter? = null
    private var presenter: DevicePresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated and wired only on the first call. Later calls return the cached
        // rootView, so the presenter and listeners are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zone_wireless_device, container, false)
            rootView?.let {
                recyclerView = it.findViewById(R.id.rv_zone_wireless_device)
                addDeviceText = it.findViewById(R.id.tv_add_device)
                loadFailText = it.findViewById(R.id.tv_load_fail)
                recyclerView?.layoutManager = LinearLayoutManager(activity)
                // Needs the fragment attached to an activity here, because activity!! throws
                // otherwise. The presenter must exist before showDevices runs, since that method
                // uses presenter!!.
                presenter = DevicePresenter(activity!!, this)

                // onClickListener
                loadFailText?.setOnClickListener(this)
                addDeviceText?.setOnClickListener(this)
            }
        }
        return rootView
    }

    override fun showLoadFail() {
        recyclerView?.let { rv ->
            if (rv.visibility == View.GONE) {
                loadFailText?.visibility = View.VISIBLE
                addDeviceText?.visibility = View.GONE
            }
        }
    }

    override fun showDevices(deviceList: List<AxiomExtDeviceInfo>) {
        // Results that arrive after the fragment has detached are dropped.
        if (activity == null) return
        loadFailText?.visibility = View.GONE
        if (deviceList.isEmpty()) {
            recyclerView?.visibility = View.GONE
            addDeviceText?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            addDeviceText?.visibility = View.GONE
        }
        // The adapter is built from the first list passed in. Later calls only notify it and do
        // not hand it the new list.
        if (adapter == null) {
            adapter = ExtDeviceAdapter(activity!!, deviceList, presenter!!)
            recyclerView?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add_device -> {
                // Limited (operator) users may not add devices.
                if (isGuest && !isAdmin) {
                    showToast(R.string.no_permission)
                } else {
                    EventBus.getDefault().post(AddAxiomDeviceEvent())
                }
            }
            R.id.tv_load_fail -> {
                loadFailText?.visibility = View.GONE
                EventBus.getDefault().post(ShowRefreshEvent())
                // 重新加载设备列表，并按设备能力请求各类设备状态
                presenter?.let {
                    // Resets the presenter's flags and shows the cached device list at once,
                    // before any status response arrives.
                    it.loading = true
                    it.loadFailed = false
                    // The list is refilled in place rather than replaced, because an existing
                    // adapter is only notified and keeps the list it was built with.
                    it.deviceList.clear()
                    it.deviceList.addAll(AxiomHubDataManager.getInstance().getExtDeviceList())
                    it.deviceView.showDevices(it.deviceList)
                    // All eight requests are built up front, but only the ones chosen below are
                    // subscribed. Each goes through subscribeWithLogoutCheck, so a logout is
                    // scheduled first.
                    val extDevObservable = AdvanceConfigApi.getExDevStatus(it.deviceSerial).rxGet()
                    val remoteObservable = AdvanceConfigApi.getRemoteCtrlList(it.deviceSerial).rxGet()
                    val outputObservable = AdvanceConfigApi.getOutputModStatus(it.deviceSerial).rxGet()
                    val repeaterObservable = AdvanceConfigApi.getRepeaterStatus(it.deviceSerial).rxGet()
                    val sirenObservable = AdvanceConfigApi.getSirenStatus(it.deviceSerial).rxGet()
                    val cardReaderObservable = AdvanceConfigApi.getCardReaderStatus(it.deviceSerial).rxGet()
                    val keypadObservable = AdvanceConfigApi.getKeypadStatus(it.deviceSerial).rxGet()
                    val extensionObservable = AdvanceConfigApi.getExtensionStatus(it.deviceSerial).rxGet()
                    val subscriber = DevicePresenter.DeviceStatusSubscriber(it, it.deviceView)
                    // Hubs with separate status get remote, output, repeater and siren status.
                    // With keypad support they also get keypad plus card reader, or extension in
                    // place of card reader when extensions are supported. Otherwise only external
                    // device and remote status are requested.
                    if (it.supportSeparateStatus && !it.supportKeypad) {
                        // The casts give every source the same element type so that merge accepts
                        // them. Merged responses reach the one subscriber as each request emits.
                        val observable = Observable.merge(
                            remoteObservable as Observable<Optional<BaseResponseStatusResp>>,
                            outputObservable as Observable<Optional<BaseResponseStatusResp>>,
                            repeaterObservable as Observable<Optional<BaseResponseStatusResp>>,
                            sirenObservable as Observable<Optional<BaseResponseStatusResp>>
                        )
                        it.subscribeWithLogoutCheck(observable, subscriber)
                    } else if (it.supportSeparateStatus && it.supportKeypad) {
                        if (!it.supportExtension) {
                            // Six sources are passed as a list because RxJava's fixed-argument
                            // merge overloads take at most four observables.
                            val observable = Observable.merge(
                                arrayListOf(
                                    remoteObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    outputObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    repeaterObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    sirenObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    cardReaderObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    keypadObservable as Observable<Optional<BaseResponseStatusResp>>
                                )
                            )
                            it.subscribeWithLogoutCheck(observable, subscriber)
                        } else {
                            val observable = Observable.merge(
                                arrayListOf(
                                    remoteObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    outputObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    repeaterObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    sirenObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    extensionObservable as Observable<Optional<BaseResponseStatusResp>>,
                                    keypadObservable as Observable<Optional<BaseResponseStatusResp>>
                                )
                            )
                            it.subscribeWithLogoutCheck(observable, subscriber)
                        }
                    } else {
                        val observable = Observable.merge(
                            extDevObservable as Observable<Optional<BaseResponseStatusResp>>,
                            remoteObservable as Observable<Optional<BaseResponseStatusResp>>
                        )
                        it.subscribeWithLogoutCheck(observable, subscriber)
                    }
                }
            }
        }


    }


    override fun onDestroy() {
        super.onDestroy()
        // The presenter is null if onCreateView never ran, and then nothing is forwarded.
        presenter?.onDestroy()
    }


}
