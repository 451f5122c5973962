package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView

/** A channel row of the line list: the channel's name and its two unlock buttons. */
open class LockViewHolder(val itemView: View) {
    var nameText: TextView = itemView.findViewById(R.id.channel_name_tv)
    var lock1Btn: Button = itemView.findViewById(R.id.lock1_btn)
    var lock2Btn: Button = itemView.findViewById(R.id.lock2_btn)
}
