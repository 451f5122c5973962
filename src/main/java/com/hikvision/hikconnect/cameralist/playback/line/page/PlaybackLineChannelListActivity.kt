package com.hikvision.hikconnect.cameralist.playback.line.page

import android.os.Bundle
import android.widget.ListView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.common.ChannelNameListActivity
import com.hikvision.hikconnect.playback.realplay.PlayBackActivity
import com.videogo.arouter.PlaybackService
import com.videogo.widget.TitleBar
import java.util.Calendar
import unnamed.LocalDeviceManager
import unnamed.R

/**
 * The cameras whose recordings can be played back. Opened with isCreatedPlayback, a tap picks a
 * camera (up to four) and a second tap puts it back; confirming plays the picked ones, or a picked
 * channel of a device on the local network alone, through the playback service.
 */
class PlaybackLineChannelListActivity : ChannelNameListActivity() {

    override val titleRes = R.string.playback_line_title

    private val createsPlayback by lazy { intent.getBooleanExtra("isCreatedPlayback", false) }

    /** The channels of the devices added on this phone by their address, listed after the account's cameras. */
    private val localChannels = LocalDeviceManager.getInstance().localDevices.flatMap { device -> device.cameraList.map { device to it } }

    override val rowLayout
        get() = if (createsPlayback) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!createsPlayback) {
            return
        }
        val list = findViewById<ListView>(R.id.channel_lv)
        adapter.addAll(localChannels.map { it.second.name })
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.checkedItemCount > PlayBackActivity.MAX_WINDOWS) {
                list.setItemChecked(position, false)
                showToast(R.string.playback_max_window)
            }
        }
        findViewById<TitleBar>(R.id.title_bar).addRightTextButton(getString(R.string.hc_public_confirm)) {
            val picked = cameras.filterIndexed { position, _ -> list.isItemChecked(position) }
            val local = localChannels.filterIndexed { i, _ -> list.isItemChecked(cameras.size + i) }.firstOrNull()
            if (local != null) {
                ARouter.getInstance().navigation(PlaybackService::class.java).openPlaybackWithCamera(this, local.first, local.second)
                finish()
            } else if (picked.isEmpty()) {
                showToast(R.string.none_select_channel)
            } else {
                val date = intent.getSerializableExtra(PlayBackActivity.EXTRA_PLAYBACK_DATE) as Calendar?
                startActivity(PlayBackActivity.intent(this, picked.map { it.deviceSerial }.toTypedArray(),
                    picked.map { it.channelNo }.toIntArray(), date))
                finish()
            }
        }
    }
}
