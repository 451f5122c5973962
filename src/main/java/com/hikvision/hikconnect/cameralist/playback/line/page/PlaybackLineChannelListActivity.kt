package com.hikvision.hikconnect.cameralist.playback.line.page

import android.os.Bundle
import android.widget.ListView
import com.hikvision.hikconnect.cameralist.common.ChannelNameListActivity
import com.hikvision.hikconnect.playback.realplay.PlayBackActivity
import com.videogo.widget.TitleBar
import java.util.Calendar
import unnamed.R

/**
 * The cameras whose recordings can be played back. Opened with isCreatedPlayback, a tap picks a
 * camera (up to four) and a second tap puts it back; confirming plays the picked ones.
 */
class PlaybackLineChannelListActivity : ChannelNameListActivity() {

    override val titleRes = R.string.playback_line_title

    private val createsPlayback by lazy { intent.getBooleanExtra("isCreatedPlayback", false) }

    override val rowLayout
        get() = if (createsPlayback) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!createsPlayback) {
            return
        }
        val list = findViewById<ListView>(R.id.channel_lv)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.checkedItemCount > PlayBackActivity.MAX_WINDOWS) {
                list.setItemChecked(position, false)
                showToast(R.string.playback_max_window)
            }
        }
        findViewById<TitleBar>(R.id.title_bar).addRightTextButton(getString(R.string.hc_public_confirm)) {
            val picked = cameras.filterIndexed { position, _ -> list.isItemChecked(position) }
            if (picked.isEmpty()) {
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
