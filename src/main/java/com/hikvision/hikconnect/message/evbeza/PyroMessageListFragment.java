package com.hikvision.hikconnect.message.evbeza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hikvision.hikconnect.message.MessageRowAdapter;
import com.hikvision.hikconnect.message.MessageTabFragment;
import com.videogo.app.BaseFragment;
import com.videogo.pyronix.bean.PyroMsgInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckableFragment;
import unnamed.PyroMessageStore;
import unnamed.PyroMessageEvent;
import unnamed.R;
import unnamed.UnreadMessageManager;

/**
 * The alarm panels' messages kept on the phone, newest first: a tap reads one; in check mode the
 * rows chosen are deleted from the phone. The page shows while the panel messages are on (refresh's
 * argument).
 */
public class PyroMessageListFragment extends BaseFragment implements CheckableFragment {

    private final List<PyroMsgInfo> messages = new ArrayList<>();
    private MessageRowAdapter<PyroMsgInfo> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_alarm_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A row a panel message: its panel's device and area, the event, its time.
        adapter = new MessageRowAdapter<PyroMsgInfo>(messages) {
            @Override
            protected String title(PyroMsgInfo message) {
                return message.getDeviceName() + " " + message.getAreaName();
            }

            @Override
            protected boolean unread(PyroMsgInfo message) {
                return message.getIsRead() == 0;
            }

            @Override
            protected String text(PyroMsgInfo message) {
                return message.getEventDetail();
            }

            @Override
            protected String time(PyroMsgInfo message) {
                return message.getTime();
            }

            @Override
            protected String id(PyroMsgInfo message) {
                return String.valueOf(message.msgId);
            }
        };
        ListView list = view.findViewById(R.id.message_list);
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.message_empty));
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (adapter.isCheckMode()) {
                adapter.toggle(messages.get(position));
                return;
            }
            PyroMessageStore.getInstance(getContext()).markOneRead(messages.get(position));
            UnreadMessageManager.getInstance().updateEvbezaCount(getContext());
            load();
        });
        view.findViewById(R.id.message_delete).setOnClickListener(v -> deleteChecked());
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
        messages.addAll(PyroMessageStore.getInstance(getContext()).queryMessages());
        adapter.notifyDataSetChanged();
        // The panel page is in the message tab: the tab lays its strip out with it, once the
        // pager has made its pages.
        if (getParentFragment() instanceof MessageTabFragment) {
            MessageTabFragment tab = (MessageTabFragment) getParentFragment();
            getView().post(() -> tab.setEvbezaTabVisible(true, false));
        }
        showEdit();
    }

    /** The page on show in the message tab offers the tab's Edit while it has messages. */
    private void showEdit() {
        if (getUserVisibleHint() && getParentFragment() instanceof MessageTabFragment) {
            ((MessageTabFragment) getParentFragment()).setCheckModeVisible(!messages.isEmpty());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showEdit();
    }

    /** The messages chosen leave the phone, and the unread count follows. */
    private void deleteChecked() {
        if (adapter.getCheckedIds().isEmpty()) {
            return;
        }
        PyroMessageStore.getInstance(getContext()).deleteMessages(new ArrayList<>(adapter.getCheckedIds()));
        UnreadMessageManager.getInstance().updateEvbezaCount(getContext());
        ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
        load();
    }

    @Override
    public void setCheckMode(boolean checkMode) {
        if (getView() != null) {
            adapter.setCheckMode(checkMode, getView(), ((MessageTabFragment) getParentFragment()).getSelectAllText());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroMessageEvent event) {
        if (adapter != null) {
            load();
        }
    }
}
