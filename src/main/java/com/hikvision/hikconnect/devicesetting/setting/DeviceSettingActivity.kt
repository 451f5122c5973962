/*
 * Shows the settings list for one device, found by the "key_device_id" intent extra and looked up
 * locally through DeviceManager. onCreate builds the RecyclerView, asks the presenter for the
 * device's setting types, and passes them to DeviceSettingAdapter, which creates one holder per
 * type. Holders reach the device and the toast helpers through the DeviceSettingHost methods here.
 * Results from child screens arrive in onActivityResult, which reloads the device, updates the
 * holder that matches the request code, then notifies every visible holder. EventBus is registered
 * in onCreate and unregistered in onDestroy, where holder and adapter subscriptions are disposed.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.videogo.arouter.ActivityUtilsService
import com.videogo.exception.BaseException
import com.hikvision.hikconnect.devicesetting.holder.DeviceLanguageHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceTimeHolder
import com.hikvision.hikconnect.devicesetting.holder.LineLinkHolder
import com.hikvision.hikconnect.devicesetting.holder.VideoEncyptHolder
import com.hikvision.hikconnect.devicesetting.holder.VideoModelHolder
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.widget.timepiker.TimePaternData
import com.videogo.app.BaseActivity
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.TimeZoneData
import com.videogo.pre.model.device.category.DeviceModelGroup
import com.videogo.util.Utils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.device_setting_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AcsRequestFactory
import unnamed.DeviceNameChangedEvent
import unnamed.DeviceSettingHost
import unnamed.NetResponseSubscriber
import unnamed.ResourceIds
import unnamed.WarnToneDelayEvent
import java.util.concurrent.Callable

/**
 * 设备设置页面
 */
@Route(path = "/devicesetting/device/setting")
class DeviceSettingActivity : BaseActivity(), DeviceSettingHost, DeviceSettingContract.SettingListView {

    /**
     * Null until loadDeviceId finds the device, and replaced on every reload, so a holder that
     * keeps an old reference does not see later reloads.
     */
    private var deviceInfo: DeviceInfoExt? = null
    private var deviceId: String? = null


    /**
     * Both lazy values take this activity as their host or view and are first built during
     * onCreate.
     */
    private val adapter by lazy {
        DeviceSettingAdapter(this, this)
    }
    private val presenter by lazy {
        DeviceSettingPresenter(this)
    }

    override fun getActivity(): BaseActivity {
        return this
    }

    override fun getDeviceInfo(): DeviceInfoExt? {
        return deviceInfo
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(ResourceIds.LayoutRes.device_setting_page)
        EventBus.getDefault().register(this)

        // loadDeviceId may call finish, but onCreate carries on; deviceInfo then stays null, so
        // the block below skips the setting-type load and the list stays empty.
        loadDeviceId()

        title_bar.setTitle(ResourceIds.StringRes.setting)
        title_bar.addBackButton()

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DeviceSettingItemDecoration(Utils.dip2px(this, 20f)))
        recycler_view.adapter = adapter

        deviceInfo?.let {
            // The setting types are computed inside a Callable, so the work runs only when
            // presenter.subscribe subscribes; onNext hands the resulting list to
            // updateSettingTypes.
            presenter.subscribe(Observable.fromCallable(Callable { presenter.loadDeviceSettingTypes(it, this) }),
                    object : NetResponseSubscriber<ArrayList<SettingType>>() {
                        override fun onNext(item: ArrayList<SettingType>) {
                            updateSettingTypes(item)
                        }
                    })
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row, and DeviceSettingAdapter.onBindViewHolder calls refresh on each
        // holder, so values changed on other screens show on return.
        adapter.notifyDataSetChanged()
    }

    private fun loadDeviceId() {
        deviceId = intent.getStringExtra("key_device_id")
        // An empty or missing id ends the page at once and leaves deviceInfo as it was.
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }

        // deviceId is non-empty at this point, so the !! cannot throw here.
        deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(deviceId!!).local()
        if (deviceInfo == null) {
            showToast(ResourceIds.StringRes.device_have_not_added)
            finish()
        }
    }

    override fun updateState(msgId: Int, duration: Int) {
        showToast(msgId, duration)
    }

    override fun updateState(msgId: Int) {
        showToast(msgId)
    }

    /** No network, or a session that ended, has the app's common answer; other errors the row's own. */
    override fun isShowCommonExceptionToast(e: Throwable): Boolean {
        // Only a BaseException carries an error code; any other error, or a code not listed below,
        // returns false so the caller shows its own message. The three listed codes each either
        // show a toast or call ActivityUtilsService, obtained from ARouter, with this activity.
        val code = (e as? BaseException)?.errorCode ?: return false
        when (code) {
            99991 -> showToast(ResourceIds.StringRes.hardware_fail_network_exception)
            99997 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).closeActivity(this)
            106002 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).initialize(this)
            else -> return false
        }
        return true
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloaded before any branch, so holders that read host.getDeviceInfo below see the device
        // as stored after the child screen returned.
        deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(deviceId!!).local()
        // Codes 1001 to 1004 act whenever data is present, whatever resultCode is; 1006, 1009 and
        // 1010 need RESULT_OK. Each branch looks up its holder through the presenter and does
        // nothing if no holder is returned.
        if (data != null && requestCode == 1001) {
            //处理时区以及夏令时设置返回的结果
            val timeZoneData = data.getSerializableExtra("timeZone") as TimeZoneData
            //将Presenter中的ViewType对应的ViewHolder加载出来，然后取出里面需要的参数进行更新
            presenter.getHolderOfDeviceSettingPage(DeviceTimeHolder::class.java, recycler_view)?.run {
                // statusInfo must be present on the device, because both values below are read
                // from it with !!.
                host?.getDeviceInfo()?.let {
                    // The device's current summer time and time format are kept unchanged (the
                    // zone's isEnableSum says only whether it has summer time).
                    saveTimeSettings(timeZoneData,
                            it.statusInfo!!.optionals.daylightSavingTime,
                            it.statusInfo!!.optionals.timeFormat)
                }
            }
        } else if (data != null && requestCode == 1002) {
            //处理日期格式设置返回的结果
            val timePattern = data.getSerializableExtra("pattern_data") as TimePaternData
            presenter.getHolderOfDeviceSettingPage(DeviceTimeHolder::class.java, recycler_view)?.run {
                // Only the time format changes, passed as the pattern's integer form.
                applyTimeFormat(timePattern.getPatternInt())
            }
        } else if (data != null && requestCode == 1003) {
            presenter.getHolderOfDeviceSettingPage(DeviceLanguageHolder::class.java, recycler_view)?.run {
                val language: String = data.getStringExtra("language")
                host?.getDeviceInfo()?.let { device ->
                    if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(device.deviceModel)) {
                        host?.getDeviceInfo()?.let { entranceDevice ->
                            val req = AcsRequestFactory.setDeviceLanguage(entranceDevice.deviceSerial, language).rxGet().map { it.get() }
                            showLoading()
                            subscribe(req, object : NetResponseSubscriber<BaseResponse>() {
                                override fun onNext(item: BaseResponse) {
                                    dismissLoading()

                                    // Compared by identity with the shared useGlobal instance; on
                                    // a match, handling stops after the loading indicator is
                                    // hidden, with no state change and no message.
                                    if (item === BaseResponse.useGlobal) {
                                        return
                                    }

                                    if (item.isSuccess) {
                                        // The device object takes the new language only on
                                        // success; a failure shows the response's errorDesc
                                        // instead.
                                        entranceDevice.deviceLanguage = language
                                    } else {
                                        host?.updateState(item.errorDesc)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    dismissLoading()
                                    // Falls back to settings_fail only when
                                    // isShowCommonExceptionToast did not handle the error.
                                    if (!host?.isShowCommonExceptionToast(e)!!) {
                                        host?.updateState(ResourceIds.StringRes.settings_fail)
                                    }
                                }
                            })
                        }
                    } else {
                        showLoading()
                        // The update runs as a Callable on the helper for this device; the
                        // response handling matches the entrance-door path.
                        subscribe(Observable.fromCallable(Callable { DeviceSettingInfoHelper.getInstance(device).updateDeviceSettingInfo(device.deviceSerial, language) }), object : NetResponseSubscriber<BaseResponse>() {
                            override fun onNext(item: BaseResponse) {
                                dismissLoading()

                                if (item === BaseResponse.useGlobal) {
                                    return
                                }

                                if (item.isSuccess) {
                                    device.deviceLanguage = language
                                } else {
                                    host?.updateState(item.errorDesc)
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                dismissLoading()
                                if (!host?.isShowCommonExceptionToast(e)!!) {
                                    host?.updateState(ResourceIds.StringRes.settings_fail)
                                }
                            }
                        })
                    }
                }
            }
        } else if (data != null && requestCode == 1004) {//图像模式页面返回
            presenter.getHolderOfDeviceSettingPage(VideoModelHolder::class.java, recycler_view)?.run {
                // A missing extra gives video mode 1; loadState is set to 3 before refreshUi
                // redraws the row.
                videoMode = data.getIntExtra("com.videogo.VIDEO_MODE", 1)
                loadState = 3
                refreshUi()
            }
        } else if (requestCode == 1006 //设备名称设置返回的result_code为－1
                && resultCode == Activity.RESULT_OK) {
            val deviceName = data?.getStringExtra("com.videogo.EXTRA_NAME")
            // The new name is not applied here but posted as a DeviceNameChangedEvent; it is null
            // when data is null.
            EventBus.getDefault().post(DeviceNameChangedEvent(deviceName))

        } else if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            // Without data or the extra, the status defaults to 0.
            val status = data?.getIntExtra("line_switch_status", 0) ?: 0
            presenter.getHolderOfDeviceSettingPage(LineLinkHolder::class.java, recycler_view)?.run {
                switchStatus = status
                refreshUi()
            }
        } else if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            presenter.getHolderOfDeviceSettingPage(VideoEncyptHolder::class.java, recycler_view)?.run {
                // Only a refresh is triggered; nothing is read from data.
                refresh()
            }
        }

        // Runs for every result, after the branches above: each visible AbstractSettingHolder
        // receives onValueChanged with both codes, so a holder can react to codes not handled
        // here. Rows scrolled off screen are not children of the layout manager and are skipped.
        if(recycler_view != null) {
            val count = recycler_view.layoutManager?.childCount
            if (count != null && count > 0) {
                for (i in 0 until count) {
                    val childView = recycler_view.layoutManager?.getChildAt(i)
                    if (childView != null) {
                        val holder = recycler_view.getChildViewHolder(childView)
                        if (holder != null && holder is AbstractSettingHolder) {
                            holder.onValueChanged(requestCode, resultCode)
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新设置界面中的警铃时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(warnToneDelayEvent: WarnToneDelayEvent) {
        deviceInfo?.let {
            // 将设置页面中设备信息的警铃时间设置为刚刚设置后的值
            it.statusInfo?.optionals?.warnToneDelayTime = warnToneDelayEvent.warnToneDelayTime
            it.statusInfo?.save()
        }
    }

    /**
     * 监听设备信息刷新，重新加载设备并刷新设置列表
     *
     * @param refreshEvent 设备信息刷新完成的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(refreshEvent: DeviceSettingInfoRefreshEvent) {
        // Re-reads the id and the device, which can end the page with a toast if the device is no
        // longer found. The setting types are not recomputed; the rows are only rebound.
        loadDeviceId()
        adapter.notifyDataSetChanged()
    }

    override fun updateSettingTypes(settingTypes: ArrayList<SettingType>) {
        // setSettingTypes only swaps the list, so the notify that follows is what makes the
        // RecyclerView redraw.
        adapter.setSettingTypes(settingTypes)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Reaches only holders still attached to the layout manager: their disposables are
        // disposed and their host cleared so they stop reaching this activity.
        if(recycler_view != null){
            val count = recycler_view.layoutManager?.childCount
            if (count != null && count > 0) {
                for (i in 0 until count) {
                    val childView = recycler_view.layoutManager?.getChildAt(i)
                    if (childView != null) {
                        val holder = recycler_view.getChildViewHolder(childView)
                        if (holder != null && holder is AbstractSettingHolder) {
                            holder.disposables?.dispose()
                            holder.host?.let {
                                holder.host = null
                            }
                        }
                    }
                }
            }
        }

        // The adapter's CompositeDisposable, passed to every holder it built, is disposed after
        // the holders. The EventBus registration from onCreate is removed last.
        adapter.disposables.dispose()
        EventBus.getDefault().unregister(this)
    }
}
