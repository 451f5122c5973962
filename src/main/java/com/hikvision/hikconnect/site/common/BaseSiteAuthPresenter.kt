/*
 * Shared presenter for site authorization screens. It loads a site's device list, sends grant or
 * revoke requests built from the chosen devices, and reports each outcome to the view returned by
 * getView. Every remote call opens the waiting dialog first, and its listener closes it on both
 * result and error. A successful grant or revoke posts postAuthEvent with type trustResource,
 * status 1 for grant and 0 for revoke. Subclasses reuse postAuthEvent with their own type and
 * override getView to route these callbacks to their own view.
 */
package com.hikvision.hikconnect.site.common

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezdatasource.Null
import com.videogo.app.BasePresenter
import com.videogo.data.PageList
import com.videogo.eventbus.SystemMsgRefreshEvent
import com.videogo.pre.http.bean.hikconvergence.PermissionAuthorizeInfo
import com.videogo.pre.model.hikconvergence.SiteDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import org.greenrobot.eventbus.EventBus
import unnamed.ConvergenceRepository
import unnamed.MessageReadEvent

open class BaseSiteAuthPresenter(private val view: BaseSiteAuthContract.View) : BasePresenter(view), BaseSiteAuthContract.Presenter {

    /**
     * 获取 View
     *
     * @return View
     */
    open fun getView(): BaseSiteAuthContract.View {
        return view
    }

    /**
     * 装载站点关联的设备列表
     *
     * @param siteId         站点 Id
     */
    fun loadSiteDevices(siteId: String?, serial: String?, referencePoint: Int) {
        getView().showWaitingDialog()
        ConvergenceRepository.getSiteDeviceList(siteId, serial, referencePoint)
                .asyncRemote(object : AsyncListener<PageList<SiteDeviceInfo>, VideoGoNetSDKException>() {

                    // On failure the view gets a null page list, so showSiteDevices must cope with
                    // null as well as with an empty list.
                    override fun onError(t: VideoGoNetSDKException?) {
                        super.onError(t)
                        getView().dismissWaitingDialog()
                        getView().showSiteDevices(null)
                    }

                    override fun onResult(t: PageList<SiteDeviceInfo>?, from: From?) {
                        val pageList = t
                        // Sets each device's policy id to its expected policy id before display,
                        // so both start equal; a null page, a null list or an empty list skips
                        // this.
                        pageList?.list?.let { sl ->
                            if (sl.isNotEmpty()) {
                                for (deviceInfo: SiteDeviceInfo in sl) {
                                    deviceInfo.setPolicyId(deviceInfo.getExpectPolicyId())
                                }
                            }
                        }

                        getView().showSiteDevices(pageList)
                        getView().dismissWaitingDialog()
                    }
                })

    }

    /**
     * 站点同意授权
     *
     * @param msgId          消息 Id
     * @param targetId       拥有者 Id
     * @param devices        设备
     * @param requestSiteUrl 请求站点 Url
     */
    fun grantPermission(msgId: String?, targetId: String?, devices: List<SiteDeviceInfo>, requestSiteUrl: String?) {

        getView().showWaitingDialog()

        // requestSiteUrl becomes the siteId of the permission body, while msgId and targetId go to
        // the repository as they are.
        ConvergenceRepository.authorizePermissionTrust(msgId, targetId, buildPermissionInfo(requestSiteUrl, devices))
                .asyncRemote(object : AsyncListener<Null, VideoGoNetSDKException>() {
                    override fun onError(t: VideoGoNetSDKException?) {
                        val ex = t as VideoGoNetSDKException
                        super.onError(ex)
                        getView().showErrorCode(ex.errorCode)
                        getView().dismissWaitingDialog()
                    }

                    override fun onResult(t: Null?, from: From?) {
                        getView().dismissWaitingDialog()
                        getView().onGrantSuccess()
                        // Status 1 is posted for a grant; revokePermission posts 0 with the same
                        // type and message id.
                        postAuthEvent("trustResource", msgId, 1)
                    }
                })
    }

    /**
     * 站点拒绝授权
     *
     * @param msgId          消息 Id
     * @param targetId       拥有者 Id
     * @param devices        设备
     * @param requestSiteUrl 请求站点 Url
     */
    fun revokePermission(msgId: String?, targetId: String?, devices: List<SiteDeviceInfo>, requestSiteUrl: String?) {
        getView().showWaitingDialog()

        ConvergenceRepository.rejectPermissionTrust(msgId, targetId, buildPermissionInfo(requestSiteUrl, devices))
                .asyncRemote(object : AsyncListener<Null, VideoGoNetSDKException>() {
                    override fun onError(t: VideoGoNetSDKException?) {
                        val ex = t as VideoGoNetSDKException
                        super.onError(ex)
                        getView().showErrorCode(ex.errorCode)
                        getView().dismissWaitingDialog()
                    }

                    override fun onResult(t: Null?, from: From?) {
                        getView().dismissWaitingDialog()
                        getView().onRevokeSuccess()
                        postAuthEvent("trustResource", msgId, 0)
                    }
                })
    }

    companion object {

        /**
         * 构造参数
         *
         * @param siteId 站点 Id
         * @param devices 设备
         *
         * @return 信息
         */
        private fun buildPermissionInfo(siteId: String?, devices: List<SiteDeviceInfo>): PermissionAuthorizeInfo {
            return PermissionAuthorizeInfo().apply {
                permissions = ArrayList()
                this.siteId = siteId

                for (deviceInfo: SiteDeviceInfo in devices) {
                    val permission = PermissionAuthorizeInfo.Permission()
                    permission.deviceSerial = deviceInfo.getDeviceSerial()
                    permission.policy = deviceInfo.getPolicyStr()

                    permissions.add(permission)
                }
            }
        }

        /**
         * 发送授权事件
         *
         * @param type 消息类型
         * @param msgId 消息 Id
         * @param status 状态
         */
        @JvmStatic
        fun postAuthEvent(type: String?, msgId: String?, status: Int) {
            // Posts two events to the default EventBus in this order: a MessageReadEvent with
            // type, message id and status, then a SystemMsgRefreshEvent with no data.
            EventBus.getDefault().post(MessageReadEvent(type, msgId, status))
            EventBus.getDefault().post(SystemMsgRefreshEvent())
        }
    }
}
