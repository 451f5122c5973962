/*
 * Lists event types as rows of text, with the selected row in one colour and the others in
 * another. Each bound row stores its position as the view tag. onClick reads the tag back, makes
 * that row the selection, passes its EventTypeInfo to the listener and rebinds every row so the
 * highlight moves.
 */
package com.hikvision.hikconnect.entrance.eventlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.videogo.pre.model.device.entracedoor.EventTypeInfo;

import java.util.List;

import unnamed.Resources2;

public class EventTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public int selectedPosition = 0;
    OnEventTypeClickListener listener = null;
    private Context context;
    private List<EventTypeInfo> eventTypes;

    public EventTypeAdapter(Context context, List<EventTypeInfo> eventTypes, int selectedPosition) {
        this.context = context;
        this.eventTypes = eventTypes;
        // A null list or a position past the end of the list leaves the selection at 0.
        if (eventTypes!=null&&selectedPosition<eventTypes.size()) {
            this.selectedPosition = selectedPosition;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventTypeViewHolder viewHolder = (EventTypeViewHolder) holder;
        EventTypeInfo eventType = eventTypes.get(position);
        viewHolder.itemView.setTag(position);
        viewHolder.typeNameView.setText(eventType.getTypeName());
        if (position==selectedPosition) {
            viewHolder.typeNameView.setTextColor(context.getResources().getColor(Resources2.color.c3));
        }else {
            viewHolder.typeNameView.setTextColor(context.getResources().getColor(Resources2.color.c4));
        }
    }

    @Override
    public int getItemCount() {
        return eventTypes != null ? eventTypes.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click changes nothing, not even the highlight.
        if (listener != null) {
            int tag = (int) v.getTag();
            selectedPosition = tag;
            listener.onEventTypeClick(eventTypes.get(tag));
            // Rebinds all rows, since both the old and the new selected row change colour.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(Resources2.layout.entrace_eventtype_item, parent, false);
        // The adapter itself handles clicks for every row, relying on the tag set in
        // onBindViewHolder.
        itemView.setOnClickListener(this);
        return new EventTypeViewHolder(itemView);
    }

    final class EventTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeNameView;

        public EventTypeViewHolder(View itemView) {
            super(itemView);
            typeNameView = (TextView) itemView.findViewById(Resources2.id.type_name_tv);
        }
    }

    public interface OnEventTypeClickListener {
        void onEventTypeClick(EventTypeInfo eventType);
    }
}
