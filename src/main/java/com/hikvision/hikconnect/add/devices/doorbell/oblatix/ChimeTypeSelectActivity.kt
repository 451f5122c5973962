/*
 * Reads the doorbell's chime setting on open and lets the user pick one of three types in a
 * single-choice list. Both the read result and a successful change are posted as ChimeInfo on
 * EventBus, and this screen's own subscriber then moves the check. The list therefore settles on
 * what the server reported or accepted. The duration read from the server is kept and sent back
 * unchanged with each new type.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.videogo.app.BaseActivity
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.R

/**
 * The kind of chime a doorbell ("SerialNo") rings: mechanical (1), electronic (2) or none fitted
 * (3). The doorbell's chime, as read or as changed, is posted on the bus for every screen showing it.
 */
class ChimeTypeSelectActivity : BaseActivity() {

    private var serialNo = ""
    /**
     * This is the duration of the last ChimeInfo received. It is 0 until one arrives, and that
     * value is sent with every change.
     */
    private var duration = 0
    /**
     * Holds both kinds of request so onDestroy can drop any still pending.
     */
    private val requests = CompositeDisposable()
    /**
     * A new API proxy is built on each access.
     */
    private val api get() = RetrofitFactory.getSecondaryRetrofit().create(DeviceApi::class.java)
    private val list get() = findViewById<ListView>(R.id.add_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        serialNo = intent.getStringExtra("SerialNo") ?: ""
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_chime_type)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_chime_hint)
        list.visibility = View.VISIBLE
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
                listOf(getString(R.string.add_chime_mechanical), getString(R.string.add_chime_electronic), getString(R.string.add_chime_none)))
        // Row positions 0 to 2 map to types 1 to 3. For example, the electronic row (position 1)
        // sends type 2.
        list.setOnItemClickListener { _, _, position, _ -> setChime(position + 1) }
        EventBus.getDefault().register(this)
        // The fetched ChimeInfo is posted rather than applied here, so it reaches this screen's
        // subscriber and any other that is registered.
        requests.add(api.getDeviceChimeInfo(serialNo, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ EventBus.getDefault().post(it) }, { showToast(R.string.hc_public_operational_fail) }))
    }

    private fun setChime(type: Int) {
        showWaitingDialog()
        requests.add(api.setDeviceChimeInfo(serialNo, 1, type, duration).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ _: BaseRespV3 ->
                    dismissWaitingDialog()
                    // On success, the posted info carries the chosen type and the kept duration,
                    // not the response body.
                    EventBus.getDefault().post(ChimeInfo().also { it.type = type; it.duration = duration })
                }, {
                    dismissWaitingDialog()
                    showToast(R.string.hc_public_operational_fail)
                    // The tap has already checked the new row. Passing null moves the check back
                    // to the last known type, or clears it if none was read.
                    onUpdateChimeInfo(null)
                }))
    }

    /** Shows the doorbell's chime as it now is; null keeps the last one known, or ticks none when none was read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateChimeInfo(info: ChimeInfo?) {
        if (info != null) {
            current = info
            duration = info.duration
        }
        // Type t checks row t-1 (type 2 checks row 1). With nothing known yet, the row the tap
        // checked is unchecked again.
        current?.let { list.setItemChecked(it.type - 1, it.type in 1..3) } ?: list.setItemChecked(list.checkedItemPosition, false)
    }

    /**
     * The last info this screen received. It stays null until a read or change succeeds.
     */
    private var current: ChimeInfo? = null

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Clearing disposes of pending requests, so their callbacks do not run after the screen is
        // gone.
        requests.clear()
        super.onDestroy()
    }
}
