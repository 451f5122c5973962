/*
 * Hosts network reconfiguration for one device in a single fragment container. showCurrentStep
 * renders the public stage field: 0 shows the main page and 1 shows a failure page chosen from the
 * device model. The failure branch and the back handler read and write the shared
 * AddDeviceDataInstance singleton. Any caller that changes stage must call showCurrentStep
 * afterwards.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.OblatixApReconfigFailedFragment
import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.ReconfigFailedFragment
import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.ReconfigNetworkMainFragment
import com.hikvision.hikconnect.add.netconnect.result.IpcApNetConfigFailActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.AlarmHostService
import com.videogo.arouter.DeviceSettingService
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.pre.model.device.category.DeviceModelGroup
import kotlinx.android.synthetic.main.activity_reconfig_network.*
import unnamed.AddDeviceDataInstance
import unnamed.R

/**
 * 设备重新配网页面，先显示配网主页，失败后显示重试页面
 */
class ReconfigNetworkActivity : BaseActivity(), ReconfigNetworkContract.View {

    // 0：配网主页，1：配网失败页
    var stage: Int = 0
    /**
     * Read from the "SerialNo" extra in onCreate; used only to look up the local device record
     * when stage 1 is rendered.
     */
    var serialNo: String = ""
    private var mainFragment: ReconfigNetworkMainFragment? = null
    private var failedFragment: ReconfigFailedFragment? = null
    private var oblatixApFailedFragment: OblatixApReconfigFailedFragment? = null
    private val presenter: ReconfigNetworkPresenter by lazy {
        ReconfigNetworkPresenter(this@ReconfigNetworkActivity)
    }

    /**
     * Each getter creates its fragment on first use and returns the cached instance afterwards, so
     * moving between stages reuses one object per page.
     */
    private fun getMainFragment(): ReconfigNetworkMainFragment {
        if (mainFragment == null) mainFragment = ReconfigNetworkMainFragment()
        return mainFragment!!
    }

    private fun getFailedFragment(): ReconfigFailedFragment {
        if (failedFragment == null) failedFragment = ReconfigFailedFragment()
        return failedFragment!!
    }

    private fun getOblatixApFailedFragment(): OblatixApReconfigFailedFragment {
        if (oblatixApFailedFragment == null) oblatixApFailedFragment = OblatixApReconfigFailedFragment()
        return oblatixApFailedFragment!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locked before super.onCreate and setContentView, so the first layout is built in
        // portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reconfig_network)
        serialNo = intent.getStringExtra("SerialNo")
        if (serialNo.isBlank()) {
            finish()
        }
        title_bar.setTitle(R.string.config_network)
        title_bar.addBackButton()
        // On a new instance stage is 0, so this shows the main page.
        showCurrentStep()
    }

    /**
     * Any stage other than 0 or 1 changes nothing. For stage 1, an IPC that is not an OBLATIX
     * doorbell leaves the current fragment and title unchanged and opens the IPC AP failure screen
     * on top instead.
     */
    fun showCurrentStep() {
        when (stage) {
            0 -> {
                replaceFragment(getMainFragment())
                title_bar.setTitle(R.string.config_network)
            }
            1 -> {
                //通过获取设备型号，如果属于萤石可视门铃，则走萤石AP配网重试流程
                val device = DeviceManager.getDevice<DeviceInfoExt>(serialNo).local()
                // OBLATIX doorbells get the AP retry page. Every other model gets the generic
                // failure page.
                val fragment = if(DeviceModelGroup.OBLATIX_DOORBELL.isBelong(device!!.deviceModel)) {
                    getOblatixApFailedFragment()
                } else {
                    getFailedFragment()
                }
                if (fragment is ReconfigFailedFragment) {
                    // Written before the IPC check, so AP mode is stored even when the IPC screen
                    // is opened instead of this fragment.
                    AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.AP_MODE
                    //IPC设备直接跳转AP配网失败页面
                    if (device.deviceModel == DeviceModel.IPC) {
                        startActivity(Intent(this, IpcApNetConfigFailActivity::class.java))
                        return
                    }
                }
                replaceFragment(fragment)
                title_bar.setTitle(R.string.result_txt)
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the swap run even after state has been saved, but the
        // change can then be lost if the activity is restored.
        supportFragmentManager.beginTransaction().replace(R.id.content_fragment, fragment).commitAllowingStateLoss()
    }

    /**
     * AXIOM_HUB devices return to the alarm host; every other type returns to device settings with
     * the serial held in AddDeviceDataInstance, not serialNo.
     */
    override fun onBackPressed() {
        val deviceSerial = AddDeviceDataInstance.getInstance().getDeviceSerial()
        val deviceType = AddDeviceDataInstance.getInstance().getDeviceType()
        if(deviceType == AddDeviceType.AXIOM_HUB){
            ARouter.getInstance().navigation(AlarmHostService::class.java)
                    .backToAlarmHost(this@ReconfigNetworkActivity)
        }else{
            ARouter.getInstance().navigation(DeviceSettingService::class.java)?.backToDeviceSetting(this@ReconfigNetworkActivity, deviceSerial, true)
        }
        finish()
        // Cleared last, after both navigation branches have read the serial and the type.
        AddDeviceDataInstance.getInstance().clearAll()
    }

    companion object
}
