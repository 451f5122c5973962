/*
 * Loads and caches status for one alarm hub, lets the user save its time settings, and answers
 * permission checks. At construction the presenter reads the serial, model and capability flag
 * from the shared hub data manager. saveTimeZone sends the new settings on a callable, then
 * patches the cached deviceInfo and hands it back to the view. StatusSubscriber takes
 * Optional-wrapped responses of several types, stores each one in the presenter or the shared
 * managers, and passes display values to the view. When the stream ends or fails, it looks up the
 * current user, so both permission checks return false until that user and a permission list are
 * both present.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.info

import android.content.Context
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.alarmhost.axiom.main.BaseAxiomPresenter
import com.videogo.pre.http.bean.isapi.BatteryStatusResp
import com.videogo.pre.http.bean.isapi.CommunicationResp
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.pre.http.bean.isapi.SecurityCapResp
import com.videogo.pre.http.bean.isapi.SystemManageCapResp
import com.videogo.pre.http.bean.isapi.UserInfo
import com.videogo.pre.http.bean.isapi.UserList
import com.videogo.pre.http.bean.isapi.UserPermissionListResp
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.TimeZoneData
import com.videogo.pre.model.device.category.DeviceModel
import io.reactivex.Observable
import unnamed.ApiClientHolder
import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.LanguageInfo

class DeviceInfoPresenter(val view: DeviceInfoContract.View, val context: Context) : BaseAxiomPresenter(view), DeviceInfoContract.Presenter {

    /**
     * Read once at construction, so later changes in the hub manager do not reach this presenter.
     */
    private val serial: String = AxiomHubDataManager.getInstance().deviceSerial
    val isHybrid: Boolean = AxiomHubDataManager.getInstance().deviceModel == DeviceModel.AXIOM_HYBRID
    /**
     * When false, StatusSubscriber never resolves userInfo, so both permission checks stay false.
     */
    var isCapSupported: Boolean = AxiomHubDataManager.getInstance().isCapabilitySupported
    /**
     * Must be non-null before a successful saveTimeZone reaches onNext, because that path
     * dereferences it with !!.
     */
    var deviceInfo: DeviceInfoExt? = null

    var securityCap: SecurityCapResp? = null
    var manageCap: SystemManageCapResp.ManageCap? = null
    /**
     * Written only by StatusSubscriber when its stream completes or fails.
     */
    private var userInfo: UserInfo? = null
        set(value) {
            field = value

        }

    /**
     * Filled by StatusSubscriber from a UserPermissionListResp emission and read by both
     * permission checks.
     */
    private var permissionList: UserPermissionListResp? = null

    /**
     * 保存时区信息
     */
    fun saveTimeZone(timeZone: TimeZoneData?, daylightSavingTime: Int, timeFormat: Int) {
        view.showWaitingDialog()

        val subscribeOnTask = Observable.fromCallable {
            // The callable returns true whenever updateTimeSettings returns normally, and timeZone
            // must be non-null. Any exception goes to onError instead of onNext.
            ApiClientHolder.getInstance().updateTimeSettings(serial, timeZone!!.tzCode, timeZone.tzValue, daylightSavingTime, timeFormat)
            true
        }

        this.subscribeWithLogoutCheck(subscribeOnTask, object : AxiomSubscriber<Boolean>(view, true) {
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Runs after the base error handling, so the dialog closes on failure as well as
                // on success.
                view.dismissWaitingDialog()
            }

            override fun onNext(value: Boolean) {
                val result = value
                view.dismissWaitingDialog()
                if (result) {
                    //更新时区信息
                    deviceInfo?.statusInfo?.optionals?.tzCode = timeZone!!.tzCode
                    deviceInfo?.statusInfo?.optionals?.daylightSavingTime = daylightSavingTime
                    deviceInfo?.statusInfo?.optionals?.timeFormat = timeFormat
                    deviceInfo?.statusInfo?.save()
                    view.updateDeviceInfo(deviceInfo!!)
                }
            }

        })
    }

    /**
     * 判断操作者是否具有软件升级权限
     */
    fun hasUpgradePermission(): Boolean {
        // Finds the first permission entry whose userID matches the current user. A missing list,
        // user, match or flag gives false.
        val remotePermission = permissionList?.list?.firstOrNull { it.userID == userInfo?.id }?.remotePermission
        return remotePermission?.upgrade ?: false
    }

    /**
     * 判断操作者是否有参数配置权限
     */
    fun hasParameterConfigPermission(): Boolean {
        val remotePermission = permissionList?.list?.firstOrNull { it.userID == userInfo?.id }?.remotePermission
        return remotePermission?.parameterConfig ?: false
    }

    class StatusSubscriber(private val presenter: DeviceInfoPresenter) : AxiomSubscriber<Any>() {
        // 判断子类型，进行对应更新
        override fun onNext(value: Any) {
            // A response with no value unwraps to null and matches no branch, so it is ignored.
            // Types that are not listed are also skipped.
            when (val data = (value as Optional<*>).orNull()) {
                is SecurityCapResp -> {
                    //保存能力集
                    presenter.securityCap = data
                    AxiomCapabilityManager.getInstance().setSecurityCap(presenter.serial, data)
                }
                is SystemManageCapResp -> {
                    AxiomCapabilityManager.getInstance().saveManageCap(presenter.serial, data.manageCap)
                    presenter.manageCap = data.manageCap
                }
                is UserPermissionListResp -> {
                    presenter.permissionList = data
                    AxiomHubDataManager.getInstance().setUserPermissionList(presenter.serial, data)
                }
                is UserList -> {
                    AxiomHubDataManager.getInstance().setUserList(presenter.serial, data)
                }
                is DeviceInfo -> {
                    AxiomHubDataManager.getInstance().saveDeviceInfo(presenter.serial, data)
                    presenter.view.showLanguage(LanguageInfo(data.languageType?.value, false).displayName)
                }
                is CommunicationResp -> {
                    presenter.view.showCommuniStatus(data.CommuniStatus)
                }
                is BatteryStatusResp -> {
                    // Only the first battery's percent is shown. An empty or null list leaves the
                    // level unchanged.
                    if (!data.BatteryList.isNullOrEmpty()) {
                        presenter.view.setBatteryLevel(data.BatteryList[0].Battery.percent)
                    }
                }
            }
        }

        override fun onError(e: Throwable) {
            presenter.view.dismissWaitingDialog()
            if (presenter.isCapSupported && presenter.securityCap != null) {
                // The user is still resolved on failure, so permission checks can use whatever
                // capability data arrived before the error. 100 is used when the cap gives no
                // iteration count.
                presenter.userInfo = AxiomHubDataManager.getInstance()?.getCurrentUser(presenter.serial, presenter.securityCap?.keyIterateNum ?: 100)
            }
            super.onError(e)
        }

        override fun onComplete() {
            super.onComplete()
            presenter.view.dismissWaitingDialog()

            // The lookup is skipped when the security capability never arrived, which leaves
            // userInfo unset.
            if (presenter.isCapSupported && presenter.securityCap != null) {
                presenter.userInfo = AxiomHubDataManager.getInstance()?.getCurrentUser(presenter.serial, presenter.securityCap?.keyIterateNum ?: 100)
            }
        }
    }
}
