/*
 * Base RecyclerView row for a device-settings list. Each subclass builds its views in initView,
 * reports through isSupported whether the host's device offers the setting, and redraws in
 * refreshView when refresh is called. Network work goes through subscribe, which runs the
 * observable on an IO scheduler and delivers results on the main thread. subscribe also registers
 * each subscription in the shared CompositeDisposable, so its owner can cancel every row's
 * requests together. Loading dialogs and toasts go through the activity reached from host.
 */
package com.hikvision.hikconnect.devicesetting.holder.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.videogo.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.devicesetting.holder.activity
import com.hikvision.hikconnect.devicesetting.holder.deviceInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.IoScheduler
import unnamed.MainScheduler
import unnamed.Refreshable

abstract class AbstractSettingHolder(protected val rootView: View, var host: DeviceSettingHost?, val disposables: CompositeDisposable?) :
    RecyclerView.ViewHolder(rootView), Refreshable, View.OnClickListener {

    init {
        // initView runs inside the base constructor, before a subclass's own property
        // initializers, so fields a subclass assigns in their declarations are not yet set while
        // it executes.
        initView()
    }

    abstract fun initView()

    abstract fun isSupported(info: DeviceInfoExt?): Boolean

    abstract fun getType(): Int

    open fun onValueChanged(newPos: Int, oldPos: Int) {

    }

    /** The host, as some rows name it. */
    protected val ui: DeviceSettingHost?
        get() = host

    /** Redraws the row; the rows that override refreshView() draw there. */
    override fun refresh() {
        refreshView()
    }

    open fun refreshView() {
    }

    /**
     * Asks the given holder, so the answer comes from that holder's host and not this one's.
     */
    fun checkSupported(holder: AbstractSettingHolder) = holder.checkSupported()

    fun showToast(res: Int) {
        showToast2(res)
    }

    /**
     * 返回对应的设置项当前是否可用
     */
    fun checkSupported() = isSupported(host?.deviceInfo)

    protected fun <T : View> findView(id: Int): T? {
        // An id of -1 returns null without any lookup, so a row can pass -1 for a view its layout
        // lacks.
        return if (id == -1) {
            null
        } else rootView.findViewById(id)
    }

    fun showLoading() {
        // host must be non-null here, or this throws; showToast2 below instead skips silently when
        // host or its activity is null.
        host!!.activity.showWaitingDialog()
    }

    fun hideLoading() {
        host!!.activity.dismissWaitingDialog()
    }

    fun showToast2(res: Int) {
        host?.activity?.showToast(res)
    }

    fun <T> subscribe(observable: Observable<T>, callback: Observer<in T>) {
        observable
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .doOnSubscribe { disposables?.add(it) }
            .subscribe(callback)
    }

    /**
     * 设置Item的可见性
     * @param visible true: 显示， false：隐藏
     */
    fun setItemVisible(visible: Boolean) {
        val itemView = itemView
        val layoutParams = itemView.layoutParams
        if (visible) {
            itemView.visibility = View.VISIBLE
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            itemView.visibility = View.GONE
            // Zero width and height together with GONE make a hidden row take no space in the
            // list; the true branch restores full width and content height.
            layoutParams.width = 0
            layoutParams.height = 0
        }
        itemView.layoutParams = layoutParams
    }

}
