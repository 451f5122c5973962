/*
 * Edits one zone object, received from the main page, in place. The name field and the camera
 * picker's result are written into it, and save sends it whole as a setZone command to the host
 * current in LocalInfo. The camera link is picked in DetectorBindCameraActivity through
 * startActivityForResult. It is shown by showCamera, which also runs on detector events. A saved
 * zone posts AlarmZoneEvent so the main page reloads.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IAlarmHostBiz
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostCmdReq
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostStatusResp
import com.videogo.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.AlarmZoneEvent
import unnamed.DefendSettingChangedEvent
import unnamed.DetectorEvent
import unnamed.LocalInfo
import unnamed.R

/** One zone of the alarm host (key_zone): its name and the camera linked to it, and saving them. */
class DefendSettingActivity : BaseActivity() {

    /**
     * Set from the key_zone extra in onCreate; a missing extra, or one of another type, fails the
     * cast.
     */
    private lateinit var zone: AlarmHostStatusResp.Zone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_defend_setting)
        zone = intent.getSerializableExtra("key_zone") as AlarmHostStatusResp.Zone
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.setting)
            addBackButton()
            addRightButton(getString(R.string.save)) { save() }
        }
        findViewById<EditText>(R.id.et_name).setText(zone.name)
        findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            // The current link and the zone name are passed to the picker so it can check the
            // linked row and use the name as its title.
            startActivityForResult(Intent(this, DetectorBindCameraActivity::class.java)
                .putExtra("com.videogo.EXTRA_DEVICE_SERIAL", zone.cameraSerial)
                .putExtra("com.videogo.EXTRA_CHANNEL_NO", zone.channelNo)
                .putExtra("com.videogo.EXTRA_DEFEND_NAME", zone.name), REQUEST_CAMERA)
        }
        showCamera()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun showCamera() {
        findViewById<TextView>(R.id.tv_camera).text =
            if (zone.cameraSerial == null) getString(R.string.not_link) else "${zone.cameraSerial} ${zone.channelNo}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the camera request is used. For the not-linked row the picker
        // returns OK with no data, which leaves serial null and channel 0, so the zone shows as
        // not linked.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            zone.cameraSerial = data?.getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL")
            zone.channelNo = data?.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0) ?: 0
            showCamera()
        }
    }

    private fun save() {
        // The typed name is copied into the zone only when saving.
        zone.name = findViewById<EditText>(R.id.et_name).text.toString()
        val req = AlarmHostCmdReq("setZone")
        req.zone = zone
        showWaitingDialog()
        BizFactory.create(IAlarmHostBiz::class.java).send(LocalInfo.getInstance().currentDeviceId, req)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissWaitingDialog()
                EventBus.getDefault().post(AlarmZoneEvent())
                finish()
            }, {
                dismissWaitingDialog()
                showToast(R.string.hc_public_operational_fail)
            })
    }

    /** A detector's camera link changed elsewhere: the page shows this zone's. */
    fun onEventMainThread(event: DetectorEvent) = showCamera()

    fun onEventMainThread(event: DefendSettingChangedEvent) = showCamera()

    companion object {
        private const val REQUEST_CAMERA = 1033
    }
}
