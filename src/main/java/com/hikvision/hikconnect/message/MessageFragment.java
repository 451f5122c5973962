/*
 * Loads one page of alarms from FilterApi off the main thread, filters it on the phone by the
 * chosen device serial and alarm type, and shows the rows through a MessageRowAdapter that shares
 * the events list. EventBus drives the updates: a count event reloads, a sticky filter event
 * stores the filter and reloads, and an alarm event marks a row read or removes it. Reads and
 * deletes go to MessageApi first, and on success they post AlarmMessageEvent, so this fragment
 * updates through its own subscription. The parent MessageTabFragment supplies the check-mode
 * controls.
 */
package com.hikvision.hikconnect.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.hikvision.hikconnect.message.alarm.FilterInfo;
import com.hikvision.hikconnect.message.detail.MessageImageActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.app.BaseFragment;
import com.videogo.pre.http.api.FilterApi;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import unnamed.AlarmMessageEvent;
import unnamed.CheckableFragment;
import unnamed.MessageCountEvent;
import unnamed.MessageFilterSelectedEvent;
import unnamed.NotificationSettings;
import unnamed.R;

/**
 * The alarm messages of the account, newest first, as the cloud keeps them: a tap reads one and
 * opens the alarm message page on it (its picture, whose Recording opens its recording); in check
 * mode the rows chosen are deleted. The filter, when chosen, keeps a device's or a type's messages.
 */
public class MessageFragment extends BaseFragment implements CheckableFragment {

    /**
     * The adapter reads this same list object, so the list is refilled in place and never
     * replaced.
     */
    public final List<AlarmLogInfoEx> events = new ArrayList<>();
    public MessageRowAdapter<AlarmLogInfoEx> adapter_alarm;
    /**
     * An empty field means no filter on that field. The filter event sets both fields.
     */
    private final FilterInfo filterInfo = new FilterInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_alarm_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A row a message: its device, its text and time, and a check box in check mode.
        adapter_alarm = new MessageRowAdapter<AlarmLogInfoEx>(events) {
            @Override
            protected String title(AlarmLogInfoEx alarm) {
                // An alarm from a device with no local entry shows its serial instead of a name.
                DeviceInfoExt device = (DeviceInfoExt) DeviceManager.getDevice(alarm.getDeviceSerial()).local();
                return device != null ? device.getDeviceInfo().getName() : alarm.getDeviceSerial();
            }

            @Override
            protected boolean unread(AlarmLogInfoEx alarm) {
                return alarm.isRead == 0;
            }

            @Override
            protected String text(AlarmLogInfoEx alarm) {
                return TextUtils.isEmpty(alarm.getMessage()) ? getString(R.string.message_alarm_type, alarm.getAlarmType()) : alarm.getMessage();
            }

            @Override
            protected String time(AlarmLogInfoEx alarm) {
                return alarm.getAlarmOccurTime();
            }

            @Override
            protected String id(AlarmLogInfoEx alarm) {
                return alarm.logId;
            }
        };
        ListView list = view.findViewById(R.id.message_list);
        list.setAdapter(adapter_alarm);
        list.setEmptyView(view.findViewById(R.id.message_empty));
        // position indexes events directly, which is correct because the adapter shows the same
        // list.
        list.setOnItemClickListener((parent, row, position, id) -> onAlarmClick(events.get(position)));
        view.findViewById(R.id.message_delete).setOnClickListener(v -> deleteChecked());
        // A sticky filter event posted earlier arrives during register, so a chosen filter already
        // applies to the first load.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Loads the newest page of alarm messages again. */
    public void refresh() {
        // Asks for the first page, at offset 0 with NotificationSettings' page size. A failure is
        // ignored and the rows stay as they were.
        Observable.fromCallable(() -> RetrofitFactory.getPrimaryRetrofit().create(FilterApi.class)
                .getAlarms(NotificationSettings.getPageSize(), 0, null).execute())
                .compose(Utils.applySchedulers())
                .subscribe(resp -> showAlarms(resp.alarms), error -> { });
    }

    private void showAlarms(List<AlarmLogInfoEx> alarms) {
        events.clear();
        if (alarms != null) {
            for (AlarmLogInfoEx alarm : alarms) {
                // Filtering runs on the page already loaded; for example, a page of 20 with 3
                // alarms from the chosen device shows 3 rows.
                if ((FilterInfo.isEmptyValue(filterInfo.getDeviceSerial()) || filterInfo.getDeviceSerial().equals(alarm.getDeviceSerial()))
                        && (FilterInfo.isEmptyValue(filterInfo.getMessageType()) || filterInfo.getMessageType().equals(String.valueOf(alarm.getAlarmType())))) {
                    events.add(alarm);
                }
            }
        }
        // Before onViewCreated there is no adapter to notify, but events still keeps the rows.
        if (adapter_alarm == null) {
            return;
        }
        adapter_alarm.notifyDataSetChanged();
        if (getParentFragment() instanceof MessageTabFragment) {
            MessageTabFragment tab = (MessageTabFragment) getParentFragment();
            // Only the page on show sets the tab's Edit, so a hidden sibling page cannot change
            // it.
            if (getUserVisibleHint()) {
                tab.setCheckModeVisible(!events.isEmpty());
            }
            tab.updateFilterButton(false);
        }
    }

    /** The page on show in the message tab offers the tab's Edit while it has messages. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getParentFragment() instanceof MessageTabFragment) {
            ((MessageTabFragment) getParentFragment()).setCheckModeVisible(!events.isEmpty());
        }
    }

    /** The message is read, here and in the cloud, and the alarm message page opens on it, as a pushed alarm's view opens it. */
    private void onAlarmClick(AlarmLogInfoEx alarm) {
        if (adapter_alarm.isCheckMode()) {
            adapter_alarm.toggle(alarm);
            return;
        }
        // The row stops being bold at once, before the cloud answers. The event posted on success
        // then reaches the AlarmMessageEvent handler, which marks it read and filters again.
        if (alarm.isRead == 0) {
            alarm.isRead = 1;
            adapter_alarm.notifyDataSetChanged();
            Observable.fromCallable(() -> RetrofitFactory.getPrimaryRetrofit().create(MessageApi.class).setAlarmRead(alarm.logId).execute())
                    .compose(Utils.applySchedulers())
                    .subscribe(resp -> EventBus.getDefault().post(new AlarmMessageEvent(alarm.logId, false)), error -> { });
        }
        startActivity(new Intent(getActivity(), MessageImageActivity.class)
                .putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", new ArrayList<>(events))
                .putExtra("com.videogo.EXTRA_ALARM_INFO", alarm));
    }

    private void deleteChecked() {
        if (adapter_alarm.getCheckedIds().isEmpty()) {
            return;
        }
        // Checked ids a and b become "a,b" for a single delete call. On success, the string is
        // split back and one deleted event is posted for each id.
        String ids = TextUtils.join(",", adapter_alarm.getCheckedIds());
        Observable.fromCallable(() -> RetrofitFactory.getPrimaryRetrofit().create(MessageApi.class).deleteAlarm(ids).execute())
                .compose(Utils.applySchedulers())
                .subscribe(resp -> {
                    for (String id : ids.split(",")) {
                        EventBus.getDefault().post(new AlarmMessageEvent(id, true));
                    }
                    if (getParentFragment() instanceof MessageTabFragment) {
                        ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                    }
                }, error -> showToast(R.string.message_delete_fail));
    }

    @Override
    public void setCheckMode(boolean checkMode) {
        if (getView() != null) {
            // Needs the view to exist and the parent to be a MessageTabFragment, as the cast
            // requires.
            adapter_alarm.setCheckMode(checkMode, getView(), ((MessageTabFragment) getParentFragment()).getSelectAllText());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountEvent event) {
        refresh();
    }

    /**
     * Sticky, so a filter chosen before this fragment registered still reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MessageFilterSelectedEvent event) {
        filterInfo.setDeviceSerial(event.deviceSerial);
        filterInfo.setMessageType(event.messsageType);
        refresh();
    }

    /** A message read or deleted here or on another screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmMessageEvent event) {
        // Loops over a copy, so removing from events inside the loop is allowed.
        for (AlarmLogInfoEx alarm : new ArrayList<>(events)) {
            if (TextUtils.equals(alarm.logId, event.alarmId)) {
                if (event.deleted) {
                    events.remove(alarm);
                } else {
                    alarm.isRead = 1;
                }
            }
        }
        adapter_alarm.getCheckedIds().remove(event.alarmId);
        // Passes a copy because showAlarms clears events before refilling it. It then applies the
        // filter again and updates the tab's Edit and filter button.
        showAlarms(new ArrayList<>(events));
    }
}
