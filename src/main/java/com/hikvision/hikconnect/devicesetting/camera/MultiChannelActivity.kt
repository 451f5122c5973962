/*
 * Lists the channels of one device and lets the user flip each channel's visibility, open channel
 * settings, open MultiEditChannelActivity or, for W2S devices, start the wireless config route.
 * The device id comes from the intent, and the device is looked up through DeviceManager and
 * handed to MultiChannelAdapter. The adapter reports row taps back through OnItemActionListener. A
 * visibility change goes through IDeviceBiz first and touches the local camera record only after
 * success.
 */
package com.hikvision.hikconnect.devicesetting.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.videogo.app.BaseActivity
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.util.Utils

import kotlinx.android.synthetic.main.multi_channel_activity.*

import org.greenrobot.eventbus.EventBus

import unnamed.R

class MultiChannelActivity : BaseActivity(), View.OnClickListener, MultiChannelAdapter.OnItemActionListener {
    private var deviceId = ""

    private var adapter: MultiChannelAdapter? = null

    /**
     * Null only when the lookup in onCreate finds nothing, and then no adapter is created.
     */
    private var device: DeviceInfoExt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_channel_activity)

        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        device = DeviceManager.getDevice<DeviceInfoExt>(deviceId).local()
        if (this.device == null)
            finish()
        else
            this.adapter = MultiChannelAdapter(this, this.device!!, false)

        title_bar.addBackButton()
        title_bar.setTitle(R.string.connect_bind_camera)
        channel_list_rv.layoutManager = LinearLayoutManager(this)
        channel_list_rv.adapter = adapter
        // Only W2S devices show the two connect buttons, and both lead to navigateToW2sConfig.
        if (this.device?.deviceModel == DeviceModel.W2S) {
            connect_camera_iv.setOnClickListener(this)
            connect_camera_iv2.setOnClickListener(this)
            connect_camera_iv.visibility = View.VISIBLE
            connect_camera_iv2.visibility = View.VISIBLE
        } else {
            connect_camera_iv.visibility = View.GONE
            connect_camera_iv2.visibility = View.GONE
        }
        refresh_loading_tv.setOnClickListener(this)
        loading_fail_layout.visibility = View.GONE
        loading_layout.visibility = View.GONE
        val cameraInfoList = this.device?.getCameraInfoExts<CameraInfoExt>()
        // A missing or empty camera list shows the no-data layout and adds no edit button, so
        // editing is offered only when at least one channel exists.
        if (cameraInfoList == null || cameraInfoList.isEmpty()) {
            normal_layout.visibility = View.GONE
            none_data_layout.visibility = View.VISIBLE
        } else {
            title_bar.addRightButton(R.drawable.edit_pen_selector, MultiEditClickListener())
            normal_layout.visibility = View.VISIBLE
            none_data_layout.visibility = View.GONE
            // adapter is non-null here because a non-empty list means device was found, so the
            // else branch above created it.
            adapter!!.notifyDataSetChanged()
            adapter!!.listener = this
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.connect_camera_iv, R.id.connect_camera_iv2 -> {
                navigateToW2sConfig()
            }
        }
    }

    /**
     * Request code 0 is the one MultiEditClickListener uses. resultCode is not checked, so the
     * list redraws whatever the edit screen did. The adapter re-reads camera info on every bind,
     * so a redraw picks up saved names.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            0 -> {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun navigateToW2sConfig() {
        ARouter.getInstance().build("/device/add/w2s/wireless/config", "hcDeviceAdd")
            .withString("com.videogo.EXTRA_DEVICE_ID", this.deviceId)
            .withInt("com.videogo.W2S_CONFIG_TYPE", 2)
            .navigation()
    }

    /**
     * Local state changes only in the success callback, so a failed request leaves the stored flag
     * and the icon unchanged. Example: isShow 0 sends 1, and on success isShow becomes 1, is
     * saved, the row redraws with the shown icon and SetRefreshingChannelListViewEvent is posted.
     * From 1 it sends 0 and posts RefreshChannelListViewEvent with the camera's cameraInfoEx.
     */
    @SuppressLint("CheckResult")
    override fun onVisibilityToggle(cameraInfo: CameraInfoExt) {
        showWaitingDialog()
        val deviceBiz = BizFactory.create(IDeviceBiz::class.java)
        // Toggle: hidden (0) becomes shown (1), anything else becomes hidden
        val isVisible = if (cameraInfo.cameraInfo.isShow == 0) 1 else 0
        val channelNo = cameraInfo.channelNo
        deviceBiz.setCameraVisible(deviceId, channelNo, isVisible).compose(Utils.applySchedulers())
            .subscribe({
                dismissWaitingDialog()
                cameraInfo.cameraInfo.isShow = isVisible
                cameraInfo.cameraInfo.save()
                adapter?.notifyDataSetChanged()
                if (cameraInfo.cameraInfo.isShow == 1)
                    EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
                else
                    EventBus.getDefault().post(RefreshChannelListViewEvent(cameraInfo.cameraInfoEx))
            }, {
                dismissWaitingDialog()
                Utils.showToast(this, R.string.detail_modify_fail)
            })
    }

    /**
     * The adapter wires this tap only on W2S rows, passing the device id and the tapped channel
     * number.
     */
    override fun onSettingClick(cameraInfo: CameraInfoExt) {
        val i = Intent(this, CameraSettingActivity::class.java)
        i.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        i.putExtra("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.channelNo)
        startActivity(i)
    }

    /**
     * 多通道编辑
     */
    inner class MultiEditClickListener : View.OnClickListener {
        /**
         * Started for result with code 0 so that onActivityResult redraws the list when this
         * screen returns.
         */
        override fun onClick(view: View?) {
            val i = Intent(this@MultiChannelActivity, MultiEditChannelActivity::class.java)
            i.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
            startActivityForResult(i, 0)
        }
    }

    companion object
}
