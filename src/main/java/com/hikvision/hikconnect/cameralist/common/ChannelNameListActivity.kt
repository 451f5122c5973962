package com.hikvision.hikconnect.cameralist.common

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.R

/** A page listing the account's cameras by name, under a title: the line lists opened from the home tab. */
abstract class ChannelNameListActivity : BaseActivity() {

    protected abstract val titleRes: Int

    /** The row of one camera: its name alone, unless a page lets the cameras be picked. */
    protected open val rowLayout = android.R.layout.simple_list_item_1

    protected val cameras = CameraListUtils.getCameraList()

    protected val names = cameras.map { it.cameraInfo.cameraName.orEmpty() }

    protected lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.line_channel_list_page)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(titleRes)
        titleBar.addBackButton()
        adapter = ArrayAdapter(this, rowLayout, ArrayList(names))
        findViewById<ListView>(R.id.channel_lv).adapter = adapter
    }
}
