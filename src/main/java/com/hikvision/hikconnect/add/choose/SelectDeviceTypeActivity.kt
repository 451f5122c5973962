/*
 * Lists the main device types and, on a tap, opens DeviceSubTypeChooseActivity with the chosen
 * type's string resource as its extra. Taps arrive through EventBus from an adapter built with
 * subType false. This screen is not finished, so back from the sub-type list returns here.
 */
package com.hikvision.hikconnect.add.choose

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.R

/** The first step of adding by kind of device: the main kinds; one chosen, its sub-types show. */
class SelectDeviceTypeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_choose_type)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_choose_type_hint)
        findViewById<ListView>(R.id.add_list).apply {
            visibility = View.VISIBLE
            adapter = DeviceTypeChooseAdapter(DeviceSubTypeChooseActivity.MAIN_TYPES, false)
        }
        // The screen stays registered until onDestroy, so it still gets events while the sub-type
        // screen is on top.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickMain(event: DeviceTypeChooseAdapter.DeviceTypeClickEvent) {
        // Sub-type taps reach this subscriber too and must not open another sub-type screen.
        if (!event.subType) {
            startActivity(Intent(this, DeviceSubTypeChooseActivity::class.java).putExtra(DeviceSubTypeChooseActivity.EXTRA_TYPE, event.type))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
