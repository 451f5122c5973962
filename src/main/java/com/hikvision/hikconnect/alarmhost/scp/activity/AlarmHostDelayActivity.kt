/*
 * Shows the two delays passed in, and on save sends a setDelay command to the host current in
 * LocalInfo. A successful save posts AlarmDelayEvent, which reloads the main page and also reaches
 * this page's own handler before it closes. The page registers with EventBus in onCreate and
 * unregisters in onDestroy, so it is not called after it is gone.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity

import android.os.Bundle
import android.widget.EditText
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IAlarmHostBiz
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostCmdReq
import com.videogo.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.AlarmDelayEvent
import unnamed.LocalInfo
import unnamed.R

/** The alarm host's entry and exit delays (key_enter_delay, key_exit_delay, in seconds), and saving them. */
class AlarmHostDelayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_host_delay)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.alarm_delay)
            addBackButton()
            // Save reads the fields when pressed, so any edits made after opening are what gets
            // sent.
            addRightButton(getString(R.string.save)) { save() }
        }
        // Absent extras show as 0.
        show(intent.getIntExtra("key_enter_delay", 0), intent.getIntExtra("key_exit_delay", 0))
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun show(enterDelay: Int, exitDelay: Int) {
        findViewById<EditText>(R.id.et_enter_delay).setText(enterDelay.toString())
        findViewById<EditText>(R.id.et_exit_delay).setText(exitDelay.toString())
    }

    private fun save() {
        val req = AlarmHostCmdReq("setDelay")
        // A blank or non-numeric field, such as "" or "12a", is sent as 0, while "30" is sent as
        // 30.
        req.enterDelay = findViewById<EditText>(R.id.et_enter_delay).text.toString().toIntOrNull() ?: 0
        req.exitDelay = findViewById<EditText>(R.id.et_exit_delay).text.toString().toIntOrNull() ?: 0
        showWaitingDialog()
        BizFactory.create(IAlarmHostBiz::class.java).send(LocalInfo.getInstance().currentDeviceId, req)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissWaitingDialog()
                // Both delays were set just above, so these non-null assertions hold.
                EventBus.getDefault().post(AlarmDelayEvent(req.enterDelay!!, req.exitDelay!!))
                finish()
            }, {
                dismissWaitingDialog()
                showToast(R.string.hc_public_operational_fail)
            })
    }

    /** The delays just saved are the ones shown. */
    fun onEventMainThread(event: AlarmDelayEvent) = show(event.enterDelay, event.exitDelay)
}
