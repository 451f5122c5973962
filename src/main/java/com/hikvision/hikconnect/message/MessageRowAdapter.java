package com.hikvision.hikconnect.message;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import unnamed.R;

/**
 * The rows of the message pages (alarms, calls, panel messages): a title, in bold while unread, a
 * text, a time and, in check mode, a check box.
 */
public abstract class MessageRowAdapter<T> extends BaseAdapter {

    private final List<T> items;

    protected MessageRowAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract String title(T item);

    protected abstract boolean unread(T item);

    protected abstract String text(T item);

    protected abstract String time(T item);

    /** Whether the row is chosen, in check mode; null out of it. */
    protected Boolean checked(T item) {
        return null;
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
        Boolean checked = checked(item);
        CheckBox check = view.findViewById(R.id.message_check);
        check.setVisibility(checked != null ? View.VISIBLE : View.GONE);
        check.setChecked(Boolean.TRUE.equals(checked));
        return view;
    }
}
