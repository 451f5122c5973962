/*
 * Binds each ChannelInfo to a row showing its name, camera input port and connection status, and
 * reports taps by row position to the listener, which here is ChannelListPresenter.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hikvision.hikconnect.alarmhost.axiom.constant.ChannelStatusEnum
import com.hikvision.hikconnect.alarmhost.axiom.model.ChannelInfo

import unnamed.R

class ChannelListAdapter(private val context: Context, private val channels: List<ChannelInfo>, internal val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        val viewHolder = holder as ViewHolder
        val channel = channels[position]

        // A blank or missing name falls back to the channel label plus the id, so id 3 gives the
        // label followed by " 3".
        if (TextUtils.isEmpty(channel.channeConfig?.name)) {
            viewHolder.nameView.text = "${context.getString(R.string.heat_image_channel)} ${channel.channeConfig?.id}"
        } else {
            viewHolder.nameView.text = channel.channeConfig?.name
        }

        viewHolder.cameraView.text = "${context.getString(R.string.kCamera)} ${channel.channeConfig?.sourceInputPortDescriptor?.srcInputPort}"

        // Online wins over the detect result; otherwise connect and connecting show their own enum
        // text, any other known result shows the connect-fail text, and an unknown or null result
        // leaves the status blank.
        if (channel.channelStatus?.online == true) {
            viewHolder.statusView.setText(R.string.internet_normal)
        } else {
            val statusEnum = ChannelStatusEnum.fromName(channel.channelStatus?.chanDetectResult)
            if (statusEnum != null) {
                if (statusEnum == ChannelStatusEnum.connect || statusEnum == ChannelStatusEnum.connecting) {
                    viewHolder.statusView.setText(statusEnum.resId)
                } else {
                    viewHolder.statusView.setText(R.string.ipc_connect_fail)
                }
            } else {
                viewHolder.statusView.setText("")
            }
        }

        // A new listener captures the position at bind time; the presenter uses it to index its
        // channelInfos list, which is the same list this adapter shows.
        viewHolder.itemView.setOnClickListener(ItemClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = inflater.inflate(R.layout.item_channel_list, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    /**
     * Looks up the three row text views once per inflated row, so binding does no view searches.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View
        val nameView: TextView
        val cameraView: TextView
        val statusView: TextView

        init {
            this.rootView = view
            this.nameView = rootView.findViewById(R.id.tv_channel_name)
            this.cameraView = rootView.findViewById(R.id.tv_camera_name)
            this.statusView = rootView.findViewById(R.id.tv_status)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
