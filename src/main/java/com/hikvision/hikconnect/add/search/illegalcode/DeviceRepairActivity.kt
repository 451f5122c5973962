/*
 * Screen shown during device repair, driven by a 120-step countdown with a looping animation.
 * onCreate gives the presenter a TimeMeter whose tick listener writes each count into the view and
 * whose success and fail listeners receive the presenter and the serial. Outcomes arrive through
 * the view methods. Success returns the found device to the caller as RESULT_OK, completion opens
 * the completion screen and calls finishAll, and failure shows a toast and returns
 * RESULT_CANCELED.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairContract.DeviceRepairView
import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.add.SearchDeviceInfo
import kotlinx.android.synthetic.main.activity_device_repaire.*
import unnamed.ActivityUtils
import unnamed.ParcelableUtils
import unnamed.R2
import unnamed.RepairFailListener
import unnamed.RepairSuccessListener
import unnamed.TimeMeter
import unnamed.TimestampListener

class DeviceRepairActivity : BaseActivity(), DeviceRepairView {

    /**
     * Read from the "key_serial_no" extra, defaulting to an empty string; a blank value makes
     * onCreate call finish().
     */
    private var serialNo = ""


    /**
     * The lazy delegate first builds the presenter inside onCreate, where this activity is passed
     * as its view.
     */
    private val presenter: DeviceRepairPresenter by lazy { DeviceRepairPresenter(this) }
    private var animationDrawable: AnimationDrawable? = null

    override fun onCreate( savedInstanceState: Bundle?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)

        setContentView(R2.layout.activity_device_repaire)
        title_bar.setTitle(R2.string.add_device_repair)
        title_bar.addBackButton(View.OnClickListener { onBackPressed() })
        anim_image.setImageResource(R2.drawable.add_device_illegal_code_repair_icon)
        // The nullable cast plus the safe calls mean a missing drawable only skips the animation.
        this.animationDrawable =  anim_image.getDrawable() as AnimationDrawable?
        this.animationDrawable?.start()

        serialNo = ActivityUtils.getStringExtra(intent, "key_serial_no", "")
        // finish() does not leave onCreate, so the countdown setup below still runs after it.
        if (serialNo.isBlank()) {
            finish()
        }

        // Inside apply, this is the presenter, so the success and fail listeners receive it, and
        // timeMeter is the presenter field that its onDestroy later stops.
        this.presenter.apply {
            // each tick of the 120-step countdown updates the countdown text
            timeMeter = TimeMeter(TimestampListener {
                    view.showCountdown(it.toString())
                })
            timeMeter.listeners.add(RepairSuccessListener(this, serialNo))
            timeMeter.listeners.add(RepairFailListener(this, serialNo))
            timeMeter.countdown = 120
            timeMeter.start()
        }
    }

    override fun onBackPressed() {
        // Back asks for confirmation instead of leaving. Exit finishes the screen, while wait only
        // dismisses the dialog and leaves the countdown running.
        AlertDialog.Builder(this).setMessage(R2.string.add_device_repair_wait_a_moment)
                .setNegativeButton(R2.string.update_exit, object : DialogInterface.OnClickListener {
                    override fun onClick( di: DialogInterface, i : Int) {
                        this@DeviceRepairActivity.finish()
                    }
                }).setPositiveButton(R2.string.wait, DialogInterface.OnClickListener { _, _ -> })
                .create()
                .show();
    }

    override fun onStart() {
        super.onStart()
        // The animation restarts on every start and stops in onStop, so it runs only while the
        // screen is visible.
        this.animationDrawable?.start()
    }

    override fun onStop() {
        super.onStop()
        this.animationDrawable?.stop()
    }

    override fun onRepairSuccess( searchDeviceInfo: SearchDeviceInfo) {
        // Inside apply, this is the Intent, so setResult receives it while finish() refers to the
        // activity; the device info is wrapped under "data".
        Intent().apply {
            putExtra("data", ParcelableUtils.wrap(searchDeviceInfo))
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    override fun onRepairComplete() {
        startActivity(Intent(this, DeviceRepairCompleteActivity::class.java))
        ActivityUtils.finishAll(this)
    }

    override fun onRepairFailed() {
        showToast(R2.string.add_device_request_failed)
        // The toast is shown first, then the caller receives RESULT_CANCELED with no data.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showCountdown( text: String) {
        count_time_tv.setText(text)
    }

    companion object
}
