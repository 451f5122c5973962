/*
 * Lists the account's cameras below a leading not-linked row, checks the row of the current link,
 * and returns the picked row as the activity result. After setting the result it posts
 * DetectorEvent, which this page's own handler receives in order to close the page.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.oblatix.devicemgr.DeviceManager
import com.videogo.app.BaseActivity
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.DetectorEvent
import unnamed.R

/**
 * Links a zone (com.videogo.EXTRA_DEFEND_NAME) to one of the account's cameras, or unlinks it
 * (the first row): the camera's serial, channel and name go back, or nothing for no camera.
 */
class DetectorBindCameraActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detector_bind_camera)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(intent.getStringExtra("com.videogo.EXTRA_DEFEND_NAME") ?: getString(R.string.relate_camera))
            addBackButton()
        }
        val cameras = DeviceManager.getCamera<CameraInfoExt>()
        // Row 0 is the not-linked row, so camera i sits at row i + 1. A camera without a name
        // shows its serial instead.
        val rows = listOf(getString(R.string.not_link)) + cameras.map { it.cameraInfo.cameraName ?: it.deviceSerial }
        val list = findViewById<ListView>(R.id.lv_camera)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, rows)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        // -1 when no camera matches the passed serial and channel, so row 0, the not-linked row,
        // ends up checked. A match at index 2 checks row 3.
        val current = cameras.indexOfFirst {
            it.deviceSerial == intent.getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL")
                && it.channelNo == intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", -1)
        }
        list.setItemChecked(current + 1, true)
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (position == 0) {
                // No data intent is returned, so the caller reads a null serial and treats the
                // zone as not linked.
                setResult(Activity.RESULT_OK)
            } else {
                val camera = cameras[position - 1]
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra("com.videogo.EXTRA_DEVICE_SERIAL", camera.deviceSerial)
                    .putExtra("com.videogo.EXTRA_CHANNEL_NO", camera.channelNo)
                    .putExtra("com.videogo.EXTRA_NAME", camera.cameraInfo.cameraName))
            }
            // The event also reaches other pages listening for DetectorEvent, such as the zone
            // page, which redraws its camera text.
            EventBus.getDefault().post(DetectorEvent())
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** A link was picked: the picker is done. */
    fun onEvent(event: DetectorEvent) = finish()
}
