package com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;

/**
 * The manager of one row type of an expandable list: a group row (a device, a favourites group)
 * whose tap expands it, or a child row under it. Its holder is kept as the row view's tag; in the
 * camera lists' multi-type adapter the page's {@link GroupHost} says which groups are expanded.
 */
public abstract class ExpandListViewViewHolderManager extends ViewHolderManager {

    /** What the list knows of its groups: which are expanded, and what a tap on a group row does. */
    public interface GroupHost {
        boolean isExpanded(Object item);

        void onGroupClick(Object item);
    }

    private GroupHost groupHost;

    public void setGroupHost(GroupHost groupHost) {
        this.groupHost = groupHost;
    }

    public abstract int getLayoutResId();

    /** The holder of a new row view. */
    public abstract Object createHolder(View view);

    /** Shows the item in the row; isExpanded tells whether a group row is open. */
    public abstract void bindItem(Object holder, Object data, Context context, boolean isExpanded, int position);

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateItemView(parent);
        view.setTag(createHolder(view));
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(final Object item, BaseViewHolder holder) {
        View view = holder.itemView;
        if (groupHost != null) {
            view.setOnClickListener(v -> groupHost.onGroupClick(item));
        }
        bindItem(view.getTag(), item, view.getContext(), groupHost != null && groupHost.isExpanded(item),
                holder.getAdapterPosition());
    }
}
