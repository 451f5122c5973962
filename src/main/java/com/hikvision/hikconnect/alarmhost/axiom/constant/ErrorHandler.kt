/*
 * Maps numeric error codes from the alarm hub to ERROR_CODE constants and readable messages.
 * handleError reacts to error codes 400, 401 and 404 and ignores all other codes. It uses a shared
 * isErrorHandled flag on AxiomHubDataManager so that only the first such error acts. fromErrorCode
 * and getErrorMessage both scan ERROR_CODE linearly. Every code in the enum is distinct, so each
 * scan finds at most one match.
 */
package com.hikvision.hikconnect.alarmhost.axiom.constant

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.alarmhost.axiom.view.UserVerifyActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.pre.model.device.DeviceInfoExt
import unnamed.AxiomHubDataManager
import unnamed.R

object ErrorHandler {

    /**
    * 异常处理
    *
    */
    @JvmStatic
    fun handleError(errorCode: Int, context: Context) {
        // Codes 401 and 400 both open user verification. The shared flag is checked first and set
        // before launching, so repeated errors open the screen only once until something clears
        // the flag.
        if (errorCode == ERROR_CODE.AUTH_FAILED.errorCode || errorCode == ERROR_CODE.BAD_REQUEST.errorCode) {
            if (AxiomHubDataManager.getInstance().isErrorHandled()) {
                return
            } else {
                AxiomHubDataManager.getInstance().setErrorHandled(true)
            }
            val intent = Intent(context, UserVerifyActivity::class.java)
            intent.putExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 5)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else if (errorCode == ERROR_CODE.URI_UN_EXISTED.errorCode) {
            if (AxiomHubDataManager.getInstance().isErrorHandled()) {
                return
            }

            val deviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(AxiomHubDataManager.getInstance().getDeviceSerial()).local() as DeviceInfoExt?
            deviceInfoExt?.statusInfo?.optionals?.enVersion = false
            deviceInfoExt?.statusInfo?.save()

            AxiomHubDataManager.getInstance().setErrorHandled(true)

            val service = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
            // This step requires context to be an Activity, because of the cast. The service may
            // be absent, in which case the call is skipped.
            service?.setScreenOn(context as Activity, true)
        }
    }


    /**
     * 获取错误码
     * @param errorCode
     */
    fun fromErrorCode(errorCode: Int): ERROR_CODE? {
        // Codes 0 and -1 exist as DEFAULT_ERROR and OPERATE_FAIL, but they are returned as null
        // here rather than as those constants.
        if (errorCode == 0 || errorCode == -1) {
            return null
        }
        for (value in ERROR_CODE.values()) {
            if (value.errorCode == errorCode) {
                return value
            }
        }
        return null
    }

    /**
     * Unlike fromErrorCode, codes 0 and -1 resolve here to their generic failure text. An unknown
     * code such as 12345 gives the generic failure string followed by " (12345)".
     */
    fun getErrorMessage(context: Context, errorCode: Int): String {
        for (value in ERROR_CODE.values()) {
            if (value.errorCode == errorCode) {
                return context.getString(value.resId)
            }
        }
        return context.getString(R.string.hc_public_operational_fail) + " ($errorCode)"
    }


    /**
     * Each constant pairs a code with a string resource. Resources may repeat, as with
     * WIRELESS_COUNT_LIMIT and RECV_MODULE_FULL, but codes do not.
     */
    enum class ERROR_CODE constructor(val errorCode: Int, val resId: Int) {
        SERVER_EXCEPTION(99999, R.string.kServerError), ERROR_WEB_NET_EXCEPTION(99991, R.string.kErrorNetworkNotReachable), ERROR_NETWORK_OFFLINE(99995, R.string.network_anomaly),
        // 主机
        ARM_FAIL(1073774592, R.string.arm_fail), DISARM_FAIL(1073774593, R.string.disarm_fail), CLEAR_ALARM_FAIL(1073774594, R.string.host_delalarm_false), BYPASS_FAIL(1073774595,
                R.string.host_bypass_fail), BYPASS_RESET_FAIL(1073774596, R.string.host_bypass_reset_fail), OPEN_OUTPUT_FAIL(1073774597, R.string.open_output_fail), CLOSE_OUTPUT_FAIL(
                1073774598, R.string.close_output_fail), REGISTER_TIMEOUT(
                1073774599,
                R.string.not_operate_time_limit
        ),
        REGISTER_FAIL(1073774600, R.string.register_fail),

        // 设备
        DEV_ADD_BY_OTHERS(1073774601, R.string.extdev_add_by_others),
        DEV_ALREADY_ADDED(1073774602, R.string.extdev_already_added), ARMED_STATUS(1073774603, R.string.hc_add_arm_status), BYPASSED_STATUS(1073774604, R.string.bypass_status),
        ZONE_UNSUPPORT_OPERATION(1073774605, R.string.zone_not_support_operation), ZONE_ERROR(1073774606, R.string.zone_error_status),
        // 无线扩展设备
        WIRELESS_COUNT_LIMIT(1073774615, R.string.wireless_device_count_limit), SIREN_CONFIG_FAILED(1073774616, R.string.config_siren_fail),
        // 视频设备
        NAME_EXIST(1610645505, R.string.kErrorDeviceNameExist), OPERATE_FAIL(-1, R.string.hc_public_operational_fail),
        DEFAULT_ERROR(0, R.string.hc_public_operational_fail), NO_PERMISSION(1073741826, R.string.no_permission),
        BAD_PARAM(1610612737, R.string.hiddns_parameter_error), ARM_PROCESS(1073774621, R.string.host_organizedefence),
        PACE_TEST(1073774620, R.string.in_pace_test), SUPPORT_ARM_PROCESS(268435461, R.string.host_organizedefence),
        /**
         * These codes are HTTP status values, 400, 401, 403 and 404, kept alongside the
         * device-specific codes. handleError acts on all of them except 403.
         */
        URI_UN_EXISTED(404, R.string.close_en_success), AUTH_FAILED(401, R.string.no_permission), BAD_REQUEST(400, R.string.auth_failed),
        ARMING_FORBIDDEN(403, R.string.hc_add_arm_status),
        DEVICE_TIMEOUT(102009, R.string.device_so_timeout), RECV_MODULE_FULL(1073774635, R.string.wireless_device_count_limit),
        REGISTER_MODE(1073774613, R.string.register_mode),
        PASSWORD_CONFLICT(1073774607, R.string.password_conflict),
        DEVICE_OFFLINE(102003, R.string.the_device_not_online);
    }
}
