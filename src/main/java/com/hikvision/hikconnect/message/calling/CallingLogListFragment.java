/*
 * Shows door-call records fetched from the cloud CallingApi, optionally narrowed to one device by
 * a sticky MessageFilterSelectedEvent. onViewCreated builds the row adapter over the shared
 * callingEvents list, registers on EventBus and calls freshData. freshData runs the request off
 * the main thread and hands the result to showCalls, which rebuilds the list and updates the
 * parent tab. A CallingReadEvent marks matching rows read locally first, then sends the status to
 * the server without waiting. The view's teardown unregisters from EventBus.
 */
package com.hikvision.hikconnect.message.calling;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hikvision.hikconnect.message.MessageRowAdapter;
import com.hikvision.hikconnect.message.MessageTabFragment;
import com.hikvision.hikconnect.message.alarm.FilterInfo;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseFragment;
import com.videogo.pre.http.api.CallingApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import unnamed.CallingReadEvent;
import unnamed.CheckableFragment;
import unnamed.MessageFilterSelectedEvent;
import unnamed.NotificationSettings;
import unnamed.R;

/**
 * The calls of the account's doorbells and door stations, newest first: who answered, or that no
 * one did. A tap opens the call's pictures (CallingLogDetailActivity); a call looked at there counts
 * as read, here and in the cloud. The filter keeps a device's calls.
 */
public class CallingLogListFragment extends BaseFragment implements CheckableFragment {

    /** Message status of a call looked at. */
    private static final int READ = 1;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference, and the row click reads it by position.
     */
    public final List<CallingInfo> callingEvents = new ArrayList<>();
    public MessageRowAdapter<CallingInfo> adapter_callingLog;
    /**
     * Serial from the last filter event; null, empty or "-1" means all devices, as
     * FilterInfo.isEmptyValue decides.
     */
    private String deviceSerial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_alarm_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A row a call: its device, who answered, its time.
        adapter_callingLog = new MessageRowAdapter<CallingInfo>(callingEvents) {
            @Override
            protected String title(CallingInfo call) {
                // Uses the locally cached device's name, falling back to the raw serial when that
                // device is not cached.
                DeviceInfoExt device = (DeviceInfoExt) DeviceManager.getDevice(call.getDeviceSerial()).local();
                return device != null ? device.getDeviceInfo().getName() : call.getDeviceSerial();
            }

            @Override
            protected boolean unread(CallingInfo call) {
                // Status 0 is unread; READ (1) is set once a call has been looked at.
                return call.getMsgStatus() == 0;
            }

            @Override
            protected String text(CallingInfo call) {
                // An empty handler means no one answered; otherwise the label and handler are
                // joined with a colon, e.g. "<label>:X".
                return TextUtils.isEmpty(call.getHanlder()) ? getString(R.string.nobody_answer) : getString(R.string.listerner) + ":" + call.getHanlder();
            }

            @Override
            protected String time(CallingInfo call) {
                return call.getCallingTime();
            }
        };
        ListView list = view.findViewById(R.id.message_list);
        list.setAdapter(adapter_callingLog);
        list.setEmptyView(view.findViewById(R.id.message_empty));
        list.setOnItemClickListener((parent, row, position, id) -> {
            Intent intent = new Intent(getContext(), CallingLogDetailActivity.class);
            // Passes a snapshot of the whole list alongside the tapped call; the copy is an
            // ArrayList because putParcelableArrayListExtra takes one.
            intent.putParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST", new ArrayList<>(callingEvents));
            intent.putExtra("com.videogo.EXTRA_ALARM_INFO", callingEvents.get(position));
            startActivity(intent);
        });
        // Registering delivers any sticky MessageFilterSelectedEvent at once, which sets
        // deviceSerial and loads; the freshData call below then loads again.
        EventBus.getDefault().register(this);
        freshData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Loads the newest page of calls again: of the device the filter keeps, else of all devices. */
    public void freshData() {
        CallingApi api = RetrofitFactory.getPrimaryRetrofit().create(CallingApi.class);
        // The blocking Retrofit call runs inside fromCallable on the schedulers applySchedulers
        // supplies, with null and -1 as the starting arguments and the page size from
        // NotificationSettings. Errors are ignored, so the list keeps its old rows.
        Observable.fromCallable(() -> FilterInfo.isEmptyValue(deviceSerial)
                ? api.getUserCallingList(null, -1, NotificationSettings.getPageSize()).execute()
                : api.getDeviceCallingList(deviceSerial, null, -1, NotificationSettings.getPageSize()).execute())
                .compose(Utils.applySchedulers())
                .subscribe(resp -> showCalls(resp.callings), error -> { });
    }

    private void showCalls(List<CallingInfo> calls) {
        callingEvents.clear();
        if (calls != null) {
            for (CallingInfo call : calls) {
                // Applies the device filter on the client side too: with deviceSerial "A", a
                // returned call from "B" is dropped; with no filter, every call is kept.
                if (FilterInfo.isEmptyValue(deviceSerial) || deviceSerial.equals(call.getDeviceSerial())) {
                    callingEvents.add(call);
                }
            }
        }
        // Null-check so a result arriving without an adapter only updates the list.
        if (adapter_callingLog != null) {
            adapter_callingLog.notifyDataSetChanged();
        }
        // The parent tab refreshes its filter button after each result; outside the message tab,
        // nothing else is updated.
        if (getParentFragment() instanceof MessageTabFragment) {
            ((MessageTabFragment) getParentFragment()).updateFilterButton(true);
        }
    }

    @Override
    public void setCheckMode(boolean checkMode) {
    }

    /** The calls have no delete: the tab's Edit does not show on this page. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getParentFragment() instanceof MessageTabFragment) {
            ((MessageTabFragment) getParentFragment()).setCheckModeVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MessageFilterSelectedEvent event) {
        // A null serial in the event clears the filter, because isEmptyValue treats null as no
        // choice.
        deviceSerial = event.deviceSerial;
        freshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallingReadEvent event) {
        for (CallingInfo call : callingEvents) {
            // TextUtils.equals treats two nulls as equal, so a null callingId matches rows whose
            // id is also null.
            if (TextUtils.equals(call.getCallingId(), event.callingId)) {
                call.setMsgStatus(READ);
            }
        }
        // Rows update immediately; the server update below runs in the background and its failure
        // is ignored, so the cloud status is not guaranteed to match.
        adapter_callingLog.notifyDataSetChanged();
        Observable.fromCallable(() -> RetrofitFactory.getPrimaryRetrofit().create(CallingApi.class)
                .updateMsgStatusByIds(READ, event.callingId).execute())
                .compose(Utils.applySchedulers())
                .subscribe(resp -> { }, error -> { });
    }
}
