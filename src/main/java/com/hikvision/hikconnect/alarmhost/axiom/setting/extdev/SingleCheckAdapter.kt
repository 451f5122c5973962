/*
 * Renders CheckInfo rows as a single-choice list. Each row shows its displayName, a check icon
 * when checked, and a divider except under the last row. Tapping an unchecked row clears checked
 * on every item, marks the tapped one, redraws all rows and reports the position to the listener.
 * The adapter changes the caller's CheckInfo objects directly, so the caller's own list reflects
 * the new selection.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.model.CheckInfo
import unnamed.R

class SingleCheckAdapter(private val items: List<CheckInfo>, context: Context, private val listener: OnItemClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_name)
        val checkedIcon: ImageView = itemView.findViewById(R.id.iv_checked)
        val divider: View = itemView.findViewById(R.id.view_divider)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val info = items[position]
        holder.title.text = info.displayName

        // INVISIBLE rather than GONE keeps the icon's space in the row whether it is checked or
        // not.
        holder.checkedIcon.visibility = if (info.checked) View.VISIBLE else View.INVISIBLE

        // With three items, only position 2 hides its divider.
        holder.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            // Tapping the row that is already selected returns early, so nothing is cleared and
            // the listener is not called again.
            if (info.checked) {
                return@setOnClickListener
            } else {
                for (item in items) {
                    item.checked = false
                }
            }

            info.checked = true

            // A full refresh is used because the previously checked row can be anywhere in the
            // list.
            notifyDataSetChanged()

            listener.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = inflater.inflate(R.layout.item_select_zone_list, group, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
