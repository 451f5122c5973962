package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views every line-list row has: the row, its content, the tappable part, icons and name. */
open class CardBaseViewHolder(view: View) {
    var rootView: View = view.findViewById(R.id.root_layout)
    var contentLayout: LinearLayout = view.findViewById(R.id.content_layout)
    var containerLayout: LinearLayout = view.findViewById(R.id.container_layout)
    var expandIv: ImageView = view.findViewById(R.id.expand_iv)
    var typeIcon: ImageView = view.findViewById(R.id.type_iv)
    var channelIcon: ImageView = view.findViewById(R.id.channel_iv)
    var nameText: TextView = view.findViewById(R.id.name_tv)
}
