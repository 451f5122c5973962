/*
 * Shows TitleItem entries as section title rows in the multi-type adapter, using a layout whose
 * root is itself the text view.
 */
package com.hikvision.hikconnect.cameralist.base.adapter.manager;

import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;

import unnamed.R;
import unnamed.TitleItem;

/** Shows a TitleItem's text as a section title row. */
public class TitleRecyclerViewManager extends BaseViewHolderManager {

    @Override
    public int getLayoutId() {
        return R.layout.camera_list_title_item;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return new BaseViewHolder(inflateItemView(parent));
    }

    /**
     * Both casts assume the layout's root is a TextView and that only TitleItem instances are
     * routed to this manager.
     */
    @Override
    public void bindViewHolder(Object item, BaseViewHolder holder) {
        ((TextView) holder.itemView).setText(((TitleItem) item).title);
    }
}
