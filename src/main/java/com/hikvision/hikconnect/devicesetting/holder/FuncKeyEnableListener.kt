/*
 * Handles the reply to a funcKeyEnable change, carrying the holder, the status info to update and
 * the value that was sent.
 */
package com.hikvision.hikconnect.devicesetting.holder

import com.oblatix.devicemgr.model.filter.DeviceStatusInfo
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.exception.BaseException
import unnamed.ResourceIds

class FuncKeyEnableListener(
    private val holder: FuncKeyEnableHolder, private val info: DeviceStatusInfo, private val value: Int
) : AsyncListener<Any, BaseException>() {
    /**
     * Loading is hidden on every error, but a toast appears only for error code 1205. The stored
     * value is not touched, so the switch keeps its state.
     */
    override fun onError(any: BaseException) {
        val exception = any as BaseException
        super.onError(exception)
        FuncKeyEnableHolder.dismissProgress(holder)
        if(exception.errorCode==1205){
            FuncKeyEnableHolder.showMessage(holder, ResourceIds.string.system_in_defending)
        }
    }

    /**
     * The value is stored and saved before refresh, so refresh redraws the switch from the new
     * value.
     */
    override fun onResult(result: Any?, from: From?) {
        FuncKeyEnableHolder.dismissProgress(holder)
        info.optionals.funcKeyEnable = value
        info.save()
        holder.refresh()
    }
}
