package com.hikvision.hikconnect.cameralist.collection.line.page

import android.os.Bundle
import android.widget.ListView
import com.hikvision.hikconnect.cameralist.common.ChannelNameListActivity
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.FavoriteGroupManager
import unnamed.R

/**
 * The cameras a new favourites group can be made of: a tap picks one, a second tap puts it back;
 * saving makes the group, which the home list then shows.
 */
class CollectionLineChannelListActivity : ChannelNameListActivity() {

    override val titleRes = R.string.collection_line_title

    override val rowLayout = android.R.layout.simple_list_item_multiple_choice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = findViewById<ListView>(R.id.channel_lv)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        findViewById<TitleBar>(R.id.title_bar).addRightTextButton(getString(R.string.save)) {
            val picked = cameras.filterIndexed { position, _ -> list.isItemChecked(position) }
            if (picked.isEmpty()) {
                showToast(R.string.none_select_channel)
            } else {
                val manager = FavoriteGroupManager.getInstance()
                manager.addFavorite(getString(R.string.favorite_name, manager.favoriteList.size + 1),
                    picked.map { it.cameraInfoEx })
                EventBus.getDefault().post(RefreshChannelListViewEvent())
                finish()
            }
        }
    }
}
