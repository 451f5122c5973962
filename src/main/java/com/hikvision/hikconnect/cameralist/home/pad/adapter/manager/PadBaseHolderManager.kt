package com.hikvision.hikconnect.cameralist.home.pad.adapter.manager

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache

/** The pad home list's card managers: each card is as wide as a column of the grid, 16:9 tall. */
abstract class PadBaseHolderManager : ViewHolderManager() {

    fun inflate(parent: ViewGroup): View = inflateItemView(parent)

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        bind(item, holder)
    }

    open fun bind(data: Any, holder: BaseViewHolder) {
        bind(data, holder as PadBaseViewHolder)
    }

    /** Sizes the card; the managers show the item on it. */
    open fun bind(data: Any, holder: PadBaseViewHolder) {
        holder.itemLayout.layoutParams.height = PadItemCardParamsCache.getInstance().height
    }
}
