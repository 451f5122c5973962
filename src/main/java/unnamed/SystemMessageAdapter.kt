/*
 * Binds system messages to rows of a pinned-section list in which no row is pinned. setMessages
 * copies the given list into the adapter's own list and refreshes it. getView reuses row views
 * through a ViewHolder, greys out and disables rows older than seven days, and fills the fields by
 * the message's push type. It also wires each row tap to mark the message read on the server,
 * lower the shared unread count, post a MessageReadEvent and open the message detail.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezdatasource.Null
import com.videogo.arouter.SiteService
import com.videogo.pre.model.hikconvergence.MessageInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.PinnedSectionListView
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemMessageAdapter(private val context: Context) : BaseAdapter(),
    PinnedSectionListView.PinnedSectionListAdapter {
    override fun getCount(): Int {
        return messageInfos.size
    }

    override fun getItem(position: Int): Any {
        return messageInfos[position]
    }

    /**
     * Ids are just positions, so they change whenever the list is replaced.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun isItemViewTypePinned(position: Int): Boolean {
        return false
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the adapter until
     * setMessages is called again.
     */
    fun setMessages(messageInfos: ArrayList<MessageInfo>) {
        this.messageInfos.clear()
        this.messageInfos.addAll(messageInfos)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, cv: View?, parent: ViewGroup?): View? {
        var convertView = cv
        val holder: ViewHolder
        // A recycled row carries its ViewHolder in its tag; a new row is inflated and tagged so
        // that later calls skip the view lookups.
        if (convertView != null) {
            holder = convertView.tag as ViewHolder
        } else {
            convertView = LayoutInflater.from(context)
                .inflate(MessageR.layout.message_system_item, null)
            holder = ViewHolder(convertView!!)
            convertView.tag = holder
        }
        val messageInfo = messageInfos[position]
        var isRecent = false
        // Recent means created less than seven days ago: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms,
        // which fits in an Int, compared with createTime as epoch milliseconds.
        if (System.currentTimeMillis() - messageInfo.createTime < 7 * 24 * 60 * 60 * 1000) {
            isRecent = true
        }
        // Each branch sets every colour and the enabled state, since recycled rows keep whatever
        // the previous message left.
        if (isRecent) {
            holder.redDotIv!!.visibility = View.VISIBLE
            holder.titleTv!!.setTextColor(context.resources.getColor(MessageR.color.c4))
            holder.managedEquipmentKeyTv!!.setTextColor(context.resources.getColor(MessageR.color.c13))
            holder.managedEquipmentTv!!.setTextColor(context.resources.getColor(MessageR.color.c13))
            holder.siteKeyTv!!.setTextColor(context.resources.getColor(MessageR.color.c13))
            holder.siteTv!!.setTextColor(context.resources.getColor(MessageR.color.c13))
            holder.founderKeyTv!!.setTextColor(context.resources.getColor(MessageR.color.c13))
            holder.founderTv!!.setTextColor(context.resources.getColor(MessageR.color.c13))
            holder.timeTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.checkDetailTv!!.setTextColor(context.resources.getColor(MessageR.color.c4))
            holder.containerLayout!!.isEnabled = true
        } else {
            holder.redDotIv!!.visibility = View.INVISIBLE
            holder.titleTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.managedEquipmentKeyTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.managedEquipmentTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.siteKeyTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.siteTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.founderKeyTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.founderTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.timeTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            holder.checkDetailTv!!.setTextColor(context.resources.getColor(MessageR.color.c5))
            // Android does not deliver taps to a disabled view, so older rows do not open their
            // detail.
            holder.containerLayout!!.isEnabled = false
        }
        holder.managedEquipmentKeyTv!!.text = (context.resources.getString(
            MessageR.string.authorize_device
        ) + ":")
        holder.siteKeyTv!!.text = (context.resources.getString(MessageR.string.site) + ":")
        holder.founderKeyTv!!.text = (context.resources.getString(
            MessageR.string.originator_left
        ) + ":")
        // No divider is shown above the first row.
        if (position == 0) {
            holder.lineView!!.visibility = View.GONE
        } else {
            holder.lineView!!.visibility = View.VISIBLE
        }
        // Overrides the dot set above: it shows only for messages that are unread and also recent.
        if (messageInfo.readStatus == 0 && isRecent) {
            holder.redDotIv!!.visibility = View.VISIBLE
        } else {
            holder.redDotIv!!.visibility = View.INVISIBLE
        }
        val cal = messageInfo.createTime
        // Formats createTime in the device's default time zone and locale, with a new formatter
        // for each row.
        holder.timeTv!!.text =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(cal))
        holder.managedEquipmentTv!!.text = messageInfo.deviceName
        holder.siteTv!!.text = messageInfo.groupName
        holder.founderTv!!.text = messageInfo.fromPhone
        // For any other push type, the title and the originator label are not set here, and the
        // originator keeps the fromPhone set above.
        if ("transferOwner" == messageInfo.pushType) {
            holder.titleTv!!.text = context.resources.getString(MessageR.string.site_owner_transfer)
            // Falls back to the e-mail address when the phone is empty; fromPhone must not be null
            // here.
            if (messageInfo.fromPhone!!.isNotEmpty()) {
                holder.founderTv!!.text = messageInfo.fromPhone
            } else {
                holder.founderTv!!.text = messageInfo.fromEmail
            }
            holder.founderKeyTv!!.visibility = View.VISIBLE
        } else if ("transferGroup" == messageInfo.pushType) {
            holder.titleTv!!.text = context.resources.getString(MessageR.string.site_owner_transfer)
            // Group transfers and trust requests show the company instead and hide the originator
            // label.
            holder.founderTv!!.text = messageInfo.companyName
            holder.founderKeyTv!!.visibility = View.GONE
        } else if ("trustResource" == messageInfo.pushType) {
            holder.titleTv!!.text = context.resources.getString(MessageR.string.new_site_auth_request)
            holder.founderTv!!.text = messageInfo.companyName
            holder.founderKeyTv!!.visibility = View.GONE
        }
        // A new listener is set on each bind, replacing the one from the row's previous message.
        holder.containerLayout!!.setOnClickListener {
            //标记为已读
            ConvergenceRepository.setMessageRead(messageInfo.msgId)
                .asyncGet(object : AsyncListener<Null, VideoGoNetSDKException>() {
                    override fun onResult(
                        resultObject: Null?,
                        from: From,
                    ) {
                    }
                })
            // Decrements only for a message that is still unread, so tapping a read row again does
            // not lower the count again.
            if (messageInfo.readStatus == 0) {
                MessageStore.unreadCount = MessageStore.unreadCount - 1
            }
            messageInfo.readStatus = 1
            UnreadMessageManager.getInstance().updateServerMessageCount()
            holder.redDotIv!!.visibility = View.INVISIBLE

            //事件通知更新
            EventBus.getDefault().post(
                MessageReadEvent(
                    messageInfo.pushType,
                    messageInfo.msgId,
                    -1
                )
            )
            //打开具体的详情页
            ARouter.getInstance().navigation(SiteService::class.java)
                .openSiteMessage(context, messageInfo)
        }
        return convertView
    }

    /**
     * Looks up each row child once per inflated view, so recycled rows reuse the lookups.
     */
    inner class ViewHolder(view: View) {
        val titleTv: TextView? = view.findViewById(MessageR.id.title_tv)
        val managedEquipmentKeyTv: TextView? = view.findViewById(MessageR.id.managed_equipment_key_tv)
        val managedEquipmentTv: TextView? = view.findViewById(MessageR.id.managed_equipment_tv)
        val siteKeyTv: TextView? = view.findViewById(MessageR.id.site_key_tv)
        val siteTv: TextView? = view.findViewById(MessageR.id.site_tv)
        val founderKeyTv: TextView? = view.findViewById(MessageR.id.founder_key_tv)
        val founderTv: TextView? = view.findViewById(MessageR.id.founder_tv)
        val timeTv: TextView? = view.findViewById(MessageR.id.time_tv)
        val checkDetailTv: TextView? = view.findViewById(MessageR.id.check_detail_tv)
        val redDotIv: ImageView? = view.findViewById(MessageR.id.red_dot_iv)
        val lineView: View? = view.findViewById(MessageR.id.line_view)
        val containerLayout: ViewGroup? = view.findViewById(MessageR.id.message_item_container_layout)

    }

    /**
     * The adapter's own copy of the messages, replaced only through setMessages.
     */
    private val messageInfos: ArrayList<MessageInfo> = ArrayList()
}
