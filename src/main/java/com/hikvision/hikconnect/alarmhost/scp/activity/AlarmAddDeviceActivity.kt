/*
 * Shows the scanned serial. On the add button, it sends an addDetector command carrying the
 * subsystem, serial and typed name to the alarm host that is current in LocalInfo. The command
 * runs on an IO thread and its outcome is handled on the main thread. Success posts AlarmZoneEvent
 * so the host's main page reloads its zones; failure leaves this page open with a toast.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IAlarmHostBiz
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostCmdReq
import com.videogo.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.AlarmZoneEvent
import unnamed.LocalInfo
import unnamed.R

/** Adds the scanned detector (key_serial_num) to a subsystem (key_sub_system_id) of the alarm host, as a new zone. */
class AlarmAddDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_add_device)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.add_detector)
            addBackButton()
        }
        // getStringExtra gives null when the extra is missing, and the serial is shown and sent
        // exactly as read.
        val serial = intent.getStringExtra("key_serial_num")
        findViewById<TextView>(R.id.tv_serial).text = serial
        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            val req = AlarmHostCmdReq("addDetector")
            // Subsystem 1 is used when the extra is absent.
            req.subSystem = intent.getIntExtra("key_sub_system_id", 1)
            req.serial = serial
            // The name is sent as typed, even when empty.
            req.name = findViewById<EditText>(R.id.et_name).text.toString()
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
    }
}
