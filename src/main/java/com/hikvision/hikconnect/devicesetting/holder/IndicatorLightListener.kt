/*
 * Reports the result of a LIGHT switch change back to IndicatorLightHolder. enabled is the value
 * that was requested, and it decides whether each toast uses the enable or the disable wording.
 */
package com.hikvision.hikconnect.devicesetting.holder

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.arouter.ActivityUtilsService
import com.videogo.exception.BaseException
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.ResourceIds

class IndicatorLightListener(
        private val holder: IndicatorLightHolder,
        private val ext: DeviceInfoExt,
        private val enabled: Boolean
) : AsyncListener<Any?, BaseException?>() {

    /**
     * Loading is hidden before any branch runs, and no error path changes the cached status. Code
     * 99991 shows the network-worded string and unlisted codes show the exception-worded one, each
     * in its enable or disable form. Codes 99997 and 106002 show no toast: they call closeActivity
     * and initialize on the host activity through ActivityUtilsService.
     */
    override fun onError(error: BaseException?) {
        super.onError(error)
        IndicatorLightHolder.dismissProgress(holder)
        val errorCode = (error as VideoGoNetSDKException).errorCode
        when (errorCode) {
            99991 -> {
                if (enabled) {
                    IndicatorLightHolder.showMessage(holder, ResourceIds.string.enable_fause_network)
                } else {
                    IndicatorLightHolder.showMessage(holder, ResourceIds.string.disable_fause_network)
                }
            }
            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).closeActivity(holder.host!!.activity)
            }
            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).initialize(holder.host!!.activity)
            }
            else -> {
                if (enabled) {
                    IndicatorLightHolder.showMessage(holder, ResourceIds.string.enable_fause_exception)
                } else {
                    IndicatorLightHolder.showMessage(holder, ResourceIds.string.disable_fause_exception)
                }
            }
        }

    }

    /**
     * The cached status in ext is updated first. That ext is the holder's own device info, so a
     * later refresh reads the new value. The switch is then updated in place, and the success
     * toast matches the new on or off state.
     */
    override fun onResult(result: Any?, from: From?) {
        IndicatorLightHolder.dismissProgress(holder)
        ext.setSwitchStatus(DeviceSwitchType.LIGHT, enabled)
        IndicatorLightHolder.getSwitchButton(holder)?.updateSwitchState(enabled)
        if (enabled) {
            IndicatorLightHolder.showMessage(holder, ResourceIds.string.alarm_setted_success)
        } else {
            IndicatorLightHolder.showMessage(holder, ResourceIds.string.alarm_setted_close_success)
        }
    }

}
