package com.hikvision.hikconnect.cameralist.collection.line.page

import com.hikvision.hikconnect.cameralist.common.ChannelNameListActivity
import unnamed.R

/** The cameras a new favourites group can be made of. */
class CollectionLineChannelListActivity : ChannelNameListActivity() {

    override val titleRes = R.string.collection_line_title
}
