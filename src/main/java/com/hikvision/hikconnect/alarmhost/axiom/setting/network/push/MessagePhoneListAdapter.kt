/*
 * Binds each numbered hub slot to a row showing its number and reports row taps to the listener
 * given at construction. The adapter reads the list it was given on every bind and count. Its
 * owner therefore changes that list in place and calls notifyDataSetChanged.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo
import unnamed.R

/**
 * 实际工作：
 * 1. 输出视图
 * 2. 设置视图的相关点击事件，传递给上层处理。
 */
class MessagePhoneListAdapter(private val context: Context,
                              private val phones: List<MessageSendPhoneAdvancedInfo>,
                              private val phoneSelectedListener: OnPhoneSelectedListener,
                              private val longClickListener: OnPhoneLongClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        holder as ViewHolder
        val phoneItem = phones[position]
        val phoneAdvanced = phoneItem.phoneAdvanced
        holder.phoneText.text = phoneAdvanced?.numbers

        // Listeners are set again on every bind because recycled rows get a new position; each one
        // captures the entry of the row it was bound for.
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                phoneSelectedListener.onPhoneSelected(phoneAdvanced)
            }
        })

        holder.itemView.setOnLongClickListener(object: View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Returning true consumes the long press, so it does not also fire the click
                // above.
                return true
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_message_phone_list, parent, false))
    }

    override fun getItemCount(): Int {
        return phones.size
    }

    class ViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {
        val phoneText = itemView.findViewById<TextView>(R.id.tv_phone_no)
    }

    interface OnPhoneSelectedListener {
        fun onPhoneSelected(phoneAdvanced: MessageSendPhoneAdvancedInfo.PhoneAdvanced?)
    }

    interface OnPhoneLongClickListener {

    }
}
