package com.hikvision.hikconnect.message.evbeza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.message.MessageTabFragment;
import com.videogo.app.BaseFragment;
import com.videogo.pyronix.bean.PyroMsgInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CheckableFragment;
import unnamed.MessageStore2;
import unnamed.PyroMessageEvent;
import unnamed.R;

/**
 * The alarm panels' messages kept on the phone, newest first: a tap reads one. The page shows
 * while the panel messages are on (refresh's argument).
 */
public class PyroMessageListFragment extends BaseFragment implements CheckableFragment {

    private final List<PyroMsgInfo> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_alarm_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MessageAdapter();
        ListView list = view.findViewById(R.id.message_list);
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.message_empty));
        list.setOnItemClickListener((parent, row, position, id) -> {
            MessageStore2.getInstance(getContext()).markOneRead(messages.get(position));
            load();
        });
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void refresh(boolean enabled) {
        if (enabled && adapter != null) {
            load();
        }
    }

    private void load() {
        messages.clear();
        messages.addAll(MessageStore2.getInstance(getContext()).queryMessages());
        Collections.reverse(messages);
        adapter.notifyDataSetChanged();
        // The panel page is in the message tab: the tab lays its strip out with it, once the
        // pager has made its pages.
        if (getParentFragment() instanceof MessageTabFragment) {
            MessageTabFragment tab = (MessageTabFragment) getParentFragment();
            getView().post(() -> tab.setEvbezaTabVisible(true, false));
        }
    }

    @Override
    public void setCheckMode(boolean checkMode) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroMessageEvent event) {
        if (adapter != null) {
            load();
        }
    }

    /** A row a panel message: its panel's device and area, the event, its time; unread in bold. */
    private final class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.message_alarm_item, parent, false);
            PyroMsgInfo message = messages.get(position);
            TextView title = view.findViewById(R.id.message_title);
            title.setText(message.getDeviceName() + " " + message.getAreaName());
            title.setTypeface(null, message.getIsRead() == 0 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            ((TextView) view.findViewById(R.id.message_text)).setText(message.getEventDetail());
            ((TextView) view.findViewById(R.id.message_time)).setText(message.getTime());
            view.findViewById(R.id.message_check).setVisibility(View.GONE);
            return view;
        }
    }
}
