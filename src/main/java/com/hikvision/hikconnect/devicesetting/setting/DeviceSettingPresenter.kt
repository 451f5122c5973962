package com.hikvision.hikconnect.devicesetting.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.app.BasePresenter
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.DeviceSettingHost
import unnamed.SettingHolderRegistry

/** Works out the settings screen's rows for its device, and finds the row of a kind on the screen. */
class DeviceSettingPresenter(private val view: DeviceSettingActivity) : BasePresenter(view), DeviceSettingContract.Presenter {

    /** The rows that the device supports, in the registry's order. */
    fun loadDeviceSettingTypes(deviceInfoExt: DeviceInfoExt, context: Context): ArrayList<SettingType> =
        SettingHolderRegistry.filterSettingTypes(deviceInfoExt, context, SettingHolderRegistry.holderClasses, view as DeviceSettingHost)

    public override fun <T> subscribe(observable: Observable<T>, observer: Observer<in T>) {
        super.subscribe(observable, observer)
    }

    /** The row of the given class that the list shows now, or null. */
    fun <T : AbstractSettingHolder> getHolderOfDeviceSettingPage(holderClass: Class<T>, recyclerView: RecyclerView): T? {
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (holderClass.isInstance(holder)) {
                return holderClass.cast(holder)
            }
        }
        return null
    }
}
