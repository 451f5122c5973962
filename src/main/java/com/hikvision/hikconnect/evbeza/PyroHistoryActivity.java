/*
 * Loads a panel's event history and shows it grouped by day, with separate loading, failure and
 * empty states. onCreate and the refresh tap both put the screen into the loading state and call
 * pause(deviceId) on PyroClientManager; the screen then waits for a PyroHistoryEvent. Entering the
 * loading state starts a once-a-second timeout task on the main-thread Handler. The event handler
 * either builds a flat list of day headers and entries for PyroHistoryAdapter or switches to the
 * failure or empty state. Every state other than loading stops the timeout task, and so does
 * onDestroy.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.TitleBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EvbezaResourceIds;
import unnamed.PyroHistoryAdapter;
import unnamed.PyroHistoryEvent;
import unnamed.PyroClientManager;
import org.greenrobot.eventbus.Subscribe;

public class PyroHistoryActivity extends BaseEvbezaActivity {
    @BindView(EvbezaResourceIds.id.title_bar)
    TitleBar mTitleBar;
    @BindView(EvbezaResourceIds.id.history_lv)
    PullToRefreshPinnedSectionListView mHistoryLv;
    @BindView(EvbezaResourceIds.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(EvbezaResourceIds.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(EvbezaResourceIds.id.loading_fail)
    LinearLayout mLoadingFailLayout;
    @BindView(EvbezaResourceIds.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(EvbezaResourceIds.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(EvbezaResourceIds.id.no_history_layout)
    LinearLayout mNoHistoryLayout;
    private PyroHistoryAdapter historyAdapter;
    private List<PyroHistoryInfo> historyInfos;
    private String deviceId;

    private Handler handler = new Handler();
    /**
     * Counts timeout ticks since the last switch to the loading state; showState(0) resets it.
     */
    private int elapsedTicks = 0;
    // ticks once a second; after 30 ticks without a result the load is shown as failed
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself before the check, so only the removeCallbacks below ends the
            // chain.
            elapsedTicks++;
            handler.postDelayed(timeoutTask, 1000);
            // Because showState(0) runs the first tick at once through post, the 30th tick comes
            // about 29 seconds after loading starts.
            if (elapsedTicks == 30) {
                showState(2);
                handler.removeCallbacks(timeoutTask);
            }
        }
    };

    @OnClick(EvbezaResourceIds.id.refresh_loading_tv)
    public void onClick() {
        // Restarts loading the same way onCreate does.
        showState(0);
        PyroClientManager.getInstance().pause(deviceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(EvbezaResourceIds.layout.pyro_history_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(EvbezaResourceIds.string.pyro_history);
        mTitleBar.addBackButton();
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        historyAdapter = new PyroHistoryAdapter(this);
        mHistoryLv.setAdapter(historyAdapter);
        showState(0);
        PyroClientManager.getInstance().pause(deviceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroHistoryEvent event) {
        if (event.success) {
            historyInfos = event.historyInfos;
            // A null or empty list shows only the no-history layout and leaves the adapter's old
            // items in place.
            if (historyInfos == null || historyInfos.size() == 0) {
                showState(3);
                return;
            }
            showState(1);
            if (historyInfos != null) {
                // each new day gets its Calendar as a section header before its entries
                List<Object> items = new ArrayList<>();
                Calendar lastDay = null;
                Calendar current = Calendar.getInstance();
                try {
                    for (PyroHistoryInfo info : historyInfos) {
                        String date = info.getDate();
                        // The adapter's dateFormat parses each entry's date string, and current is
                        // reused for every entry.
                        current.setTime(historyAdapter.dateFormat.parse(date));
                        // A header is added whenever an entry's day differs from the previous
                        // entry's day, so dates A, A, B give items [A, e1, e2, B, e3]. A day that
                        // appears again after another day gets a second header.
                        if (lastDay == null || !PyroHistoryAdapter.isSameDay(lastDay, current)) {
                            // The header is a clone because current is overwritten by the next
                            // entry, which would otherwise change the header already placed in the
                            // list.
                            lastDay = (Calendar) current.clone();
                            items.add(lastDay);
                        }
                        items.add(info);
                    }
                } catch (ParseException e) {
                    // an unparsable date ends the list at the entries read so far
                }
                historyAdapter.items = items;
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            showState(2);
        }
    }

    /**
     * Switches among four screens: 0 loading, 1 history list, 2 load failed, 3 no history. Any
     * other value changes nothing. Only 0 starts the timeout task; the others remove it.
     */
    public final void showState(int i) {
        switch (i) {
            case 0:
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.GONE);
                // The counter is reset before posting, so each load gets a full 30 ticks.
                elapsedTicks = 0;
                handler.post(timeoutTask);
                break;
            case 1:
                mMainLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.GONE);
                handler.removeCallbacks(timeoutTask);
                break;
            case 2:
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                mNoHistoryLayout.setVisibility(View.GONE);
                handler.removeCallbacks(timeoutTask);
                break;
            case 3:
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.VISIBLE);
                handler.removeCallbacks(timeoutTask);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Removing pending ticks stops the task from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }
}
