/*
 * Supplies the divider row of the card list: it wraps the view that inflateItemView returns for
 * the parent group in a CardDeviceDividerViewHolder and names card_adapter_device_divider as its
 * layout.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.manager

import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDeviceDividerViewHolder
import unnamed.R

class CardDeviceDividerHolderManager : ViewHolderManager() {
    override fun createViewHolder(group: ViewGroup): BaseViewHolder {
        return CardDeviceDividerViewHolder(inflateItemView(group))
    }

    /**
     * Binding does nothing, so every divider row looks the same, whatever item t is, including
     * null.
     */
    override fun bindViewHolder(t: Any?, holder: BaseViewHolder) {
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_device_divider
    }



}
