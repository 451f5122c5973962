/*
 * Presenter for the hub's settings screen. ConfigResultSubscriber stores capability, config, user
 * and permission responses in this presenter's fields and in the shared managers. When that stream
 * completes or fails, refreshSettingView reads those fields to decide which setting rows to show.
 * The save methods send the arm-process flag or the certification standard to the device, and
 * update the view or close the screen when the device accepts. deleteDevice runs an offline check
 * and the cloud deletion in a callable, then DeleteDeviceSubscriber clears the local data and
 * finishes the activity.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.alarmhost.axiom.main.BaseAxiomPresenter
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.arouter.ActivityUtilsService
import com.videogo.common.NetworkManager
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.device.option.LineSwitchStatusResp
import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo
import com.videogo.pre.http.bean.isapi.CertificationStandard
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp
import com.videogo.pre.http.bean.isapi.CertificationStandardReq
import com.videogo.pre.http.bean.isapi.ConfigCapResp
import com.videogo.pre.http.bean.isapi.HostConfigCapResp
import com.videogo.pre.http.bean.isapi.NetworkCapResp
import com.videogo.pre.http.bean.isapi.SecurityCapResp
import com.videogo.pre.http.bean.isapi.UserInfo
import com.videogo.pre.http.bean.isapi.UserList
import com.videogo.pre.http.bean.isapi.UserPermissionListResp
import com.videogo.pre.http.bean.isapi.constant.CertiStandard
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.exception.VideoGoNetSDKException
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import java.util.concurrent.Callable
import unnamed.AdvanceConfigApi
import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.BaseRequestListener
import unnamed.ConvergenceRepository
import unnamed.DeviceDeletedEvent
import unnamed.AccountDeviceRepository
import unnamed.R

/**
 * context is cast to Activity after a successful save or delete, so it must be the hosting
 * activity for those paths.
 */
class AxiomNewSettingPresenter(view: AxiomNewSettingContract.View, val context: Context?) :
    BaseAxiomPresenter(view), AxiomNewSettingContract.Presenter {

    val view: AxiomNewSettingContract.View = view

    var device: DeviceInfoExt? = null
    /**
     * These caches stay null until ConfigResultSubscriber fills them, and refreshSettingView
     * treats a null cache like an unsupported feature and hides the matching row.
     */
    private var configCap: ConfigCapResp? = null
    private var advanceConfigCap: AdvanceConfigCapResp? = null
    private var certStandardCap: CertificationStandardCapResp? = null
    private var securityCap: SecurityCapResp? = null
    private var advanceConfig: AdvanceConfigInfo? = null
    private var networkCap: NetworkCapResp? = null
    private var userPermissionList: UserPermissionListResp? = null
    private var userInfo: UserInfo? = null

    /**
     * 设备序列号
     */
    private val deviceSerial: String? = AxiomHubDataManager.getInstance().deviceSerial

    /**
     * 是否需要进行权限判断
     */
    private val permissionRequired = AxiomHubDataManager.getInstance().isLimited

    /**
     * Holds -1 until queryBindStatus gets a response, then the reported status or 0.
     */
    private var bindStatus = -1

    fun queryBindStatus() {
        val observable = ConvergenceRepository.queryBindStatus(deviceSerial).rxGet()
        // State 4 is shown while the request is in flight. It is then replaced by the reported
        // status, or by 3 if the request fails.
        view.showLineBindStatus(4)
        subscribe(observable, object : AxiomSubscriber<Optional<LineSwitchStatusResp>>() {
            override fun onNext(t: Optional<LineSwitchStatusResp>) {
                // An empty Optional or a missing deviceBindInfo falls back to 0, both here and on
                // the view.
                bindStatus = t.orNull()?.deviceBindInfo?.status ?: 0
                view.showLineBindStatus(t.orNull()?.deviceBindInfo?.status ?: 0)
            }

            override fun onError(e: Throwable) {
                view.showLineBindStatus(3)
            }

            override fun onComplete() {}
        })
    }

    /**
     * First resolves the current user, which hasParameterPermission needs, passing keyIterateNum
     * or 100 when no security capability is cached. Rows for advanced parameters, wireless dial,
     * certification, register mode and event record appear only when permission checking is off or
     * the user has parameterConfig permission. The arm-process and line-unbind rows are decided
     * outside that gate.
     */
    private fun refreshSettingView() {
        //1.获取当前用户
        userInfo = AxiomHubDataManager.getInstance().getCurrentUser(deviceSerial,
            securityCap?.keyIterateNum ?: 100
        )
        //2.刷新界面
        if (permissionRequired && hasParameterPermission() || !permissionRequired) {

            //高级参数配置
            view.showAdvancedParameterSetting()

            //无线拨号配置
            if (networkCap?.isSupportWirelessDial == true) {
                view.showWirelessDialSetting()
            }

            //认证标准配置
            val certiStandardSize = certStandardCap?.CertificationStandardCap?.standard?.opt?.size
                ?: 0
            // At least two standards are needed to offer a choice: one option, or a missing list
            // (counted as 0), hides the row.
            if (certiStandardSize >= 2) {
                view.showCertificationStandardSetting(permissionRequired)
            }

            //注册模式配置
            if (configCap?.isSptRegisterMode == true) {
                view.showRegisterModeSetting()
            }

            //事件记录配置
            if (configCap?.isSptEventRecord == true) {
                view.showEventRecordSetting()
            }
        }

        //布防流程参数是否支持
        if (advanceConfigCap?.AdvancedParameterCap?.armProcessEnabled == true) {
            // The row needs both the capability flag and a loaded config. When permission checking
            // is on, it is editable only if hasParameterPermission is true.
            advanceConfig?.let {
                view.showArmProcessSetting(
                    it.AdvancedParameter?.armProcessEnabled == true,
                    if (permissionRequired) hasParameterPermission() else true
                )
            }
        }

        //已关联线路
        val siteId = ConvergenceRepository.getSiteIdByDeviceSerial(deviceSerial).local()
        // A non-empty site id stored locally for this serial means the hub is linked to a line, so
        // the unbind row is offered.
        if (!siteId.isNullOrEmpty()) {
            view.showLineUnbindSetting()
        }
    }

    /**
     * 获取界面上是否有参数配置权限
     */
    private fun hasParameterPermission(): Boolean {
        // Finds the permission entry whose userID matches the current user's id. A null list, a
        // null user or no match gives false.
        val p =
            userPermissionList?.list?.find { it -> it.userID == userInfo?.id }
        return p?.remotePermission?.parameterConfig ?: false
    }

    /**
     * 保存布防流程配置
     */
    fun saveArmProcessEnabled(armProcessEnabled: Boolean) {
        val _advanceConfig = advanceConfig?.copy()
        _advanceConfig?.AdvancedParameter?.armProcessEnabled = armProcessEnabled
        // The waiting dialog stays up until one of the two callbacks dismisses it.
        view.showWaitingDialog()
        AdvanceConfigApi.setAdvanceConfig(deviceSerial, _advanceConfig).asyncRemote(object : BaseRequestListener(view) {
            override fun onError(t: Any?) {
                super.handleError(t as BaseException)
                view.dismissWaitingDialog()
            }

            override fun onSuccess(result: Any?) {
                view.dismissWaitingDialog()
                // The cached flag is set only after the device accepts, so a failed save leaves
                // the screen's state unchanged.
                advanceConfig?.AdvancedParameter?.armProcessEnabled = armProcessEnabled
                // After a successful save the toggle is re-shown as editable, because only a user
                // who could edit it reaches this path.
                view.showArmProcessSetting(armProcessEnabled, true)
            }
        })
    }

    /**
     * 保存认证标准配置
     */
    fun saveCertStandard(enable: Boolean) {
        // true selects the EN standard and false selects NORMAL; the request carries the enum name
        // as a string.
        val config = CertificationStandardReq().apply {
            CertificationStandard = CertificationStandard().apply {
                standard = if (enable) {
                    CertiStandard.EN.name
                } else {
                    CertiStandard.NORMAL.name
                }
            }
        }
        view.showWaitingDialog()
        AdvanceConfigApi.setCertificationStandard(deviceSerial, config).asyncRemote(object : BaseRequestListener(view) {
            override fun onError(t: Any?) {
                super.handleError(t as BaseException)
                view.dismissWaitingDialog()
            }

            // On success the channel list is told to refresh, the local device record is updated,
            // and the settings screen closes.
            override fun onSuccess(result: Any?) {
                view.dismissWaitingDialog()
                val activityUtils = ARouter.getInstance()
                    .navigation(ActivityUtilsService::class.java)
                activityUtils.setScreenOn(context as Activity, true)
                EventBus.getDefault().post(RefreshChannelListViewEvent())
                val device = DeviceManager.getDevice<DeviceInfoExt>(deviceSerial!!).local() as DeviceInfoExt?
                device?.let {
                    // Mirrors the new standard in the locally stored device status and persists
                    // it.
                    it.statusInfo?.optionals?.setEnVersion(enable)
                    it.statusInfo?.save()
                }
                (context as Activity).finish()
            }
        })
    }

    /** Deletes the hub from the account; the screen closes once the cloud has done it. */
    fun deleteDevice() {
        view.showWaitingDialog()
        // The callable does the offline check and the blocking cloud deletion; the subscriber
        // handles the outcome.
        subscribe(Observable.fromCallable(DeleteDeviceCallable(this)), DeleteDeviceSubscriber(this, view))
    }

    /**
     * Each emission wraps one response. It is matched by type and stored on the presenter, and
     * most types are also stored in the shared managers keyed by the device serial. An empty
     * Optional or an unmatched type is ignored. UserList goes only to the manager and
     * AdvanceConfigInfo only to the presenter.
     */
    class ConfigResultSubscriber(val presenter: AxiomNewSettingPresenter, view: BaseAxiomContract.BaseView?) :
        AxiomSubscriber<Optional<*>>(view) {
        override fun onNext(t: Optional<*>) {
            val result = t.orNull() ?: return

            when (result) {
                is AdvanceConfigCapResp -> {
                    presenter.advanceConfigCap = result
                    AxiomCapabilityManager.getInstance().setAdvanceConfigCap(presenter.deviceSerial, result)
                }
                is AdvanceConfigInfo -> {
                    presenter.advanceConfig = result
                }
                is CertificationStandardCapResp -> {
                    presenter.certStandardCap = result
                    AxiomCapabilityManager.getInstance().setCertificationStandardCap(presenter.deviceSerial, result)
                }
                is UserList -> {
                    AxiomHubDataManager.getInstance().setUserList(presenter.deviceSerial, result)
                }
                is SecurityCapResp -> {
                    presenter.securityCap = result
                    AxiomCapabilityManager.getInstance().setSecurityCap(presenter.deviceSerial, result)
                }
                is UserPermissionListResp -> {
                    presenter.userPermissionList = result
                    AxiomHubDataManager.getInstance().setUserPermissionList(presenter.deviceSerial, result)
                }
                is HostConfigCapResp -> {
                    // Only the inner HostConfigCap is kept, so configCap holds the unwrapped
                    // capability.
                    presenter.configCap = result.HostConfigCap
                    AxiomCapabilityManager.getInstance().setConfigCap(presenter.deviceSerial, presenter.configCap)
                }
                is NetworkCapResp -> {
                    presenter.networkCap = result
                    AxiomCapabilityManager.getInstance().setNetworkCap(presenter.deviceSerial, presenter.networkCap)
                }
            }
        }

        /**
         * Even on failure the view is rebuilt from whatever responses already arrived, so
         * supported rows still appear.
         */
        override fun onError(e: Throwable) {
            presenter.view.dismissWaitingDialog()
            presenter.refreshSettingView()
            super.onError(e)
        }

        /**
         * The view is built once, after all responses are stored.
         */
        override fun onComplete() {
            super.onComplete()
            presenter.view.dismissWaitingDialog()
            presenter.refreshSettingView()
        }
    }

    /**
     * 网络可用时删除设备
     */
    private class DeleteDeviceCallable(private val presenter: AxiomNewSettingPresenter) :
        Callable<Boolean> {
        @Throws(Exception::class)
        override fun call(): Boolean {
            // When there is no connection the cloud call is skipped, and the thrown exception goes
            // to the subscriber's onError.
            if (!NetworkManager.getInstance().getNetworkInfo().isConnected) {
                throw VideoGoNetSDKException("", 99991)
            }
            // get() waits for the cloud deletion, so true is returned only after it finishes; a
            // failure propagates as an exception.
            AccountDeviceRepository.deleteDevice(presenter.deviceSerial).get()
            return true
        }
    }

    /**
     * 删除设备成功
     */
    class DeleteSuccessSubscriber(
        private val presenter: AxiomNewSettingPresenter,
        view: BaseAxiomContract.BaseView?
    ) : AxiomSubscriber<Boolean>(view, true) {
        override fun onNext(t: Boolean) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(R.string.detail_del_device_success)

            val activityUtils = ARouter.getInstance()
                .navigation(ActivityUtilsService::class.java)
            activityUtils.setScreenOn(presenter.context as Activity, true)
            (presenter.context as Activity).finish()
            EventBus.getDefault().post(RefreshChannelListViewEvent(2))
            EventBus.getDefault().post(DeviceDeletedEvent(presenter.deviceSerial))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.view.dismissWaitingDialog()
        }

        override fun onComplete() {}

    }

    class DeleteDeviceSubscriber(presenter: AxiomNewSettingPresenter, view: BaseAxiomContract.BaseView?):
        AxiomSubscriber<Boolean>(view, true) {

        val presenter: AxiomNewSettingPresenter = presenter

        /**
         * call() either returns true or throws, so failures arrive in onError and the true branch
         * is the success path.
         */
        override fun onNext(t: Boolean) {
            presenter.view.dismissWaitingDialog()
            if (t) {
                presenter.view.showToast(R.string.detail_del_device_success)
                // The local copy is removed and the hub data cleared only after the cloud deletion
                // succeeded.
                AccountDeviceRepository.deleteDevice(presenter.deviceSerial).local()
                EventBus.getDefault().post(RefreshChannelListViewEvent(2))
                EventBus.getDefault().post(DeviceDeletedEvent(presenter.deviceSerial))
                AxiomHubDataManager.getInstance().clear(presenter.context)
                val activityUtils = ARouter.getInstance()
                    .navigation(ActivityUtilsService::class.java)
                activityUtils.setScreenOn(presenter.context as Activity, true)
                (presenter.context as Activity).finish()
            }
        }

        /**
         * Base error handling runs first; the dialog is then dismissed and the screen stays open.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.view.dismissWaitingDialog()
        }

        /**
         * Nothing is left to do here, because onNext already handled the single result.
         */
        override fun onComplete() {

        }
    }
}
