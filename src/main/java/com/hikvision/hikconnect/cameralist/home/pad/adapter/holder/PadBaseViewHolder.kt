package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/** A card of the pad home list. */
open class PadBaseViewHolder(view: View) : BaseViewHolder(view) {
    val itemLayout: View = view.findViewById(R.id.item_layout)
}
