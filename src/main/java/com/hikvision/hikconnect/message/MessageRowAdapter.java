package com.hikvision.hikconnect.message;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.R;

/**
 * The rows of the message pages (alarms, calls, panel messages): a title, in bold while unread, a
 * text, a time and, in check mode, a check box.
 */
public abstract class MessageRowAdapter<T> extends BaseAdapter {

    private final List<T> items;
    private final Set<String> checkedIds = new HashSet<>();
    private boolean checkMode;

    protected MessageRowAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract String title(T item);

    protected abstract boolean unread(T item);

    protected abstract String text(T item);

    protected abstract String time(T item);

    /** The row's id, which check mode keeps for the rows chosen (given by the pages that delete rows). */
    protected String id(T item) {
        return null;
    }

    /**
     * Turns the page's check mode on or off, with no row chosen: the rows' check boxes, the page's
     * Delete and the tab's Select all, which chooses every row, show in it.
     */
    public void setCheckMode(boolean checkMode, View page, TextView selectAll) {
        this.checkMode = checkMode;
        checkedIds.clear();
        notifyDataSetChanged();
        page.findViewById(R.id.message_delete).setVisibility(checkMode ? View.VISIBLE : View.GONE);
        selectAll.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        selectAll.setOnClickListener(v -> {
            for (T item : items) {
                checkedIds.add(id(item));
            }
            notifyDataSetChanged();
        });
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    /** The ids of the rows chosen in check mode. */
    public Set<String> getCheckedIds() {
        return checkedIds;
    }

    /** Chooses the row, or leaves it when it was chosen. */
    public void toggle(T item) {
        if (!checkedIds.remove(id(item))) {
            checkedIds.add(id(item));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.message_alarm_item, parent, false);
        T item = items.get(position);
        TextView title = view.findViewById(R.id.message_title);
        title.setText(title(item));
        title.setTypeface(null, unread(item) ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) view.findViewById(R.id.message_text)).setText(text(item));
        ((TextView) view.findViewById(R.id.message_time)).setText(time(item));
        CheckBox check = view.findViewById(R.id.message_check);
        check.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        check.setChecked(checkedIds.contains(id(item)));
        return view;
    }
}
