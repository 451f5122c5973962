/*
 * Edits a channel's motion area as a grid of cells. onCreate reads the device and channel, sets
 * the flag from the device record that local() returns, and asks AreaDrawingPresent for the area.
 * The presenter answers through the contract's callbacks: onAreaLoaded builds one cell per byte,
 * taps flip bytes in the shared area array, and saving sends that array with the grid size and the
 * same flag.
 */
package com.hikvision.hikconnect.devicesetting.area

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import com.oblatix.devicemgr.DeviceManager
import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * Draws where a channel of a device detects motion (extras com.videogo.EXTRA_DEVICE_ID and
 * com.videogo.EXTRA_CHANNEL_NO, 1 when absent): the area's grid, whose cells a tap takes in or
 * out, kept on the device (over ISAPI when it speaks it, else at the cloud) by the save button.
 */
class AreaDrawingActivity : BaseActivity(), AreaDrawingContract.View {

    private lateinit var presenter: AreaDrawingPresent
    private lateinit var grid: GridLayout
    private var deviceSerial = ""
    private var channelNo = 1
    /**
     * True only when local() returns a device with supportIsapi of 1; a device that is not found
     * gives false.
     */
    private var local = false
    /**
     * Empty until the area loads, so a save before then sends an empty array with width and height
     * 0.
     */
    private var area = ByteArray(0)
    private var gridWidth = 0
    private var gridHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.area_drawing_page)
        deviceSerial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID") ?: ""
        channelNo = intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1)
        val device = DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local()
        local = device?.deviceSupport?.supportIsapi == 1
        grid = findViewById(R.id.area_grid)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.motion_detection_area)
        titleBar.addBackButton()
        titleBar.addRightButton(R.drawable.save_selector) {
            presenter.saveMotionArea(deviceSerial, channelNo, gridWidth, gridHeight, area, local)
        }
        findViewById<View>(R.id.retry_layout).setOnClickListener { presenter.queryMotionArea(deviceSerial, channelNo, local) }
        // The listeners above read presenter only when tapped, so it only has to exist before the
        // first query on the next line.
        presenter = AreaDrawingPresent(this)
        presenter.queryMotionArea(deviceSerial, channelNo, local)
    }

    override fun getContext(): Context = this

    override fun showLoading() {
        findViewById<View>(R.id.retry_layout).visibility = View.GONE
    }

    override fun onAreaLoaded(area: ByteArray, width: Int, height: Int) {
        this.area = area
        gridWidth = width
        gridHeight = height
        grid.removeAllViews()
        // Setting the column count makes GridLayout start a new row every width cells, which
        // matches the area's row-by-row byte order.
        grid.columnCount = width
        // The device's columns share the screen's width, each cell with its 1 px margins.
        val cellSize = (resources.displayMetrics.widthPixels - grid.paddingLeft - grid.paddingRight) / width - 2
        // Example: a 1080 px wide screen with 16 px padding on each side and width 20 gives cells
        // of (1080 - 32) / 20 - 2 = 50 px, or 52 px per column with the margins.
        for (i in 0 until width * height) {
            val cell = View(this)
            cell.layoutParams = GridLayout.LayoutParams().apply {
                this.width = cellSize
                this.height = cellSize
                setMargins(1, 1, 1, 1)
            }
            showCell(cell, i)
            cell.setOnClickListener {
                // Flips this cell's byte in the shared array; any value other than 1 counts as
                // outside and becomes 1.
                this.area[i] = if (this.area[i].toInt() == 1) 0 else 1
                showCell(cell, i)
            }
            grid.addView(cell)
        }
    }

    private fun showCell(cell: View, index: Int) {
        cell.setBackgroundColor(if (area[index].toInt() == 1) Color.RED else Color.LTGRAY)
    }

    override fun onQueryAreaFailed() {
        findViewById<View>(R.id.retry_layout).visibility = View.VISIBLE
    }

    override fun onSaveAreaFailed() {
        showToast(R.string.settings_fail)
    }

    /**
     * The page closes only once the save succeeds; on failure it stays open with the edits kept
     * for another try.
     */
    override fun onSaveAreaSuccess() {
        showToast(R.string.detail_modify_success)
        finish()
    }
}
