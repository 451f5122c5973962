/*
 * Lists access-control events for one device in a pull-to-refresh list, with a slide-down filter
 * panel that holds a date calendar and an event type list. The activity acts as the view for
 * EntranceEventListPresent: onCreate fills the presenter's eventTypes, eventType and pageIndex,
 * and the filter handlers write its startCalendar, endCalendar and eventType directly. Filter
 * choices take effect only when the confirm button calls loadEventList. Pulling down reloads from
 * the start and pulling up fetches the next page. The presenter answers through showEvents,
 * appendEvents, showLoadError and stopRefreshing, which switch between the loading, empty, failure
 * and list layouts.
 */
package com.hikvision.hikconnect.entrance.eventlist;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.devicemgr.DeviceManager;
import com.hikvision.hikconnect.entrance.widget.MyLayoutManager;
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModel;
import com.videogo.pre.model.device.category.DeviceModelGroup;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EntraceSelectMainAlarmType;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarWindow;
import unnamed.EventListAdapter;
import unnamed.LoadingLayout;
import unnamed.Resources2;

public class EntranceEventListActivity extends BaseActivity implements CalendarWindow.OnDateSelectedListener,
        EntranceEventListContract.EventListView, EventTypeAdapter.OnEventTypeClickListener {

    @BindView(Resources2.id.title_bar)
    TitleBar mTitleBar;
    @BindView(Resources2.id.calendar_view)
    ExCalendarView mCalendarView;
    @BindView(Resources2.id.filter_layout)
    LinearLayout mFilterLayout;
    @BindView(Resources2.id.time_filter_rb)
    RadioButton mTimeFilterRb;
    @BindView(Resources2.id.event_type_rb)
    RadioButton mEventTypeRb;
    @BindView(Resources2.id.event_list_lv)
    PullToRefreshListView mEventListLv;
    @BindView(Resources2.id.event_type_list_lv)
    RecyclerView mEventTypeListLv;
    @BindView(Resources2.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(Resources2.id.fail_reason_tv)
    TextView mFailReasonTv;
    @BindView(Resources2.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(Resources2.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(Resources2.id.entrace_norecord_layout)
    LinearLayout mEntraceNorecordLayout;
    @BindView(Resources2.id.sure_tv)
    TextView mSureTv;
    @BindView(Resources2.id.cancel_tv)
    TextView mCancelTv;

    private DeviceInfoExt device;
    /**
     * Set from the key_is_default_illegal_events extra; when true, the second event type entry
     * becomes the starting filter.
     */
    boolean defaultIllegalOnly;
    /**
     * Holds the query state (time range, event type, paging position) that this activity writes
     * directly.
     */
    EntranceEventListPresent presenter;
    /**
     * Created lazily by showCalendarView on first use and null until then.
     */
    CalendarWindow calendarWindow;

    private EventListAdapter eventAdapter;
    private EventTypeAdapter typeAdapter;

    String deviceId;

    /**
     * Filter entries in display order: the one or two "all" entries, then the model's specific
     * types. Its indices match the positions typeAdapter shows.
     */
    private List<EventTypeInfo> eventTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(Resources2.layout.entrace_alarm_activity);
        ButterKnife.bind(this);
        // The presenter must exist before the event type list is built, because the labels come
        // from its context.
        presenter = new EntranceEventListPresent(this, this);

        mTitleBar.addBackButton();
        mTitleBar.setTitle(Resources2.string.event_record);
        mTitleBar.addRightTextButton(getString(Resources2.string.filter), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button toggles the panel. When the panel is shown, it is hidden.
                // Otherwise it slides down from one panel height above over 200 ms, with the date
                // tab checked and the type list hidden.
                if (mFilterLayout.getVisibility() == View.VISIBLE) {
                    hideFilterPanel();
                } else {
                    showCalendarView();
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
                            .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                            0.0f);
                    animation.setDuration(200);
                    mFilterLayout.setAnimation(animation);
                    mFilterLayout.setVisibility(View.VISIBLE);
                    mEventTypeListLv.setVisibility(View.GONE);
                    mTimeFilterRb.setChecked(true);
                }
            }
        });

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        device = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();

        // Without a locally known device the screen closes at once, so everything below can assume
        // device is not null.
        if (device == null) {
            finish();
            return;
        }

        defaultIllegalOnly = getIntent().hasExtra("key_is_default_illegal_events") && getIntent()
                .getBooleanExtra("key_is_default_illegal_events", false);

        // Build the event type filter list: the "all" entries first, then the model's specific types
        if (device.getDeviceModel() == DeviceModel.DISTRIBUTION_ENTRANCE_DOOR) {
            eventTypes.add(new EventTypeInfo(0, 0,
                    presenter.context.getString(Resources2.string.device_main_entrance_all_legal_events), "attendance"));
            eventTypes.add(new EventTypeInfo(0, 0,
                    presenter.context.getString(Resources2.string.device_main_entrance_all_illegal_events), "other"));
        } else {
            eventTypes.add(new EventTypeInfo(0, 0, presenter.context.getString(Resources2.string.all)));
        }
        // Index 1 is the "all illegal events" entry added for distribution entrance doors.
        // pageIndex records the chosen default so that both the type list highlight and the cancel
        // reset return to it.
        if (defaultIllegalOnly) {
            presenter.eventType = eventTypes.get(1);
            presenter.pageIndex = 1;
        } else {
            presenter.eventType = eventTypes.get(0);
            presenter.pageIndex = 0;
        }
        // Specific types follow the "all" entries, and each carries its log major and minor codes
        // for the query.
        EntraceSelectMainAlarmType[] filterTypes = EntraceSelectMainAlarmType.getFilterTypeByModel(device);
        for (EntraceSelectMainAlarmType type : filterTypes) {
            eventTypes.add(new EventTypeInfo(type.logMajor, type.logMinjor, presenter.context.getString(type.typeName)));
        }
        presenter.eventTypes = eventTypes;

        // Supplies the header loading view for pulling down and the footer loading view for
        // pulling up.
        mEventListLv.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
                if (isHeader) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
                }
            }
        });
        // BOTH enables pull-up for the next page; showEvents and appendEvents narrow it to
        // PULL_FROM_START once the last page arrives.
        mEventListLv.setMode(IPullToRefresh.Mode.BOTH);
        mEventListLv.setFooterRefreshEnabled(true);
        mEventListLv.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase, boolean isPullDown) {
                // Pulling down reloads the first page with the current filter.
                if (isPullDown) {
                    presenter.loadEventList(deviceId);
                } else {
                    // ISAPI entrance doors page through the presenter. Other models request the
                    // next page with the presenter's current resultPosition, pageSize, time range and
                    // event type. The response is handed to NextPageObserver for that presenter.
                    DeviceInfoExt ext = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();
                    if (ext != null && DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(ext.getDeviceModel())) {
                        presenter.loadNextPage(deviceId);
                        return;
                    }
                    BizFactory.create(IEntraceGuardBiz.class)
                            .getDoorAlarmList(deviceId, presenter.resultPosition, presenter.pageSize, presenter.startCalendar,
                                    presenter.endCalendar, presenter.eventType.getLogMajor(),
                                    presenter.eventType.getLogMinor())
                            .compose(Utils.applySchedulers()).subscribe(new NextPageObserver(presenter));
                }
            }
        });

        // The adapter starts with pageIndex highlighted, and its listener routes taps to
        // onEventTypeClick.
        typeAdapter = new EventTypeAdapter(this, eventTypes, presenter.pageIndex);
        mEventTypeListLv.setLayoutManager(new MyLayoutManager(this));
        mEventTypeListLv.setAdapter(typeAdapter);
        typeAdapter.listener = EntranceEventListActivity.this;

        eventAdapter = new EventListAdapter(this);
        mEventListLv.setAdapter(eventAdapter);

        // The loading layout stays up, with the filter panel hidden, until the first response
        // reaches showEvents or showLoadError.
        showLoading();
        presenter.loadEventList(deviceId);
    }

    /**
     * Slides the panel up by its own height over 200 ms, the reverse of the opening animation,
     * then hides it.
     */
    void hideFilterPanel() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(200);
        mFilterLayout.setAnimation(animation);
        mFilterLayout.setVisibility(View.GONE);
    }

    /**
     * The first call builds the CalendarWindow over mCalendarView and registers this activity for
     * date picks; later calls only make its view visible again.
     */
    public void showCalendarView() {
        if (calendarWindow == null) {
            calendarWindow = new CalendarWindow(this, mCalendarView);
            calendarWindow.listener = EntranceEventListActivity.this;
        } else {
            calendarWindow.view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if the calendar window has never been created.
     */
    private void hideCalendarView() {
        if (calendarWindow != null) {
            calendarWindow.view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateSelected(Calendar selectCalendar) {
        // The query covers the whole selected day
        presenter.startCalendar = (Calendar) selectCalendar.clone();
        // Cloning leaves the picked Calendar untouched. Picking any day D yields D at 00:00:00
        // through D at 23:59:59. The range is only stored here and is queried once confirm calls
        // loadEventList.
        presenter.startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        presenter.startCalendar.set(Calendar.MINUTE, 0);
        presenter.startCalendar.set(Calendar.SECOND, 0);
        presenter.endCalendar = (Calendar) selectCalendar.clone();
        presenter.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        presenter.endCalendar.set(Calendar.MINUTE, 59);
        presenter.endCalendar.set(Calendar.SECOND, 59);
    }

    @OnClick({Resources2.id.time_filter_rb, Resources2.id.event_type_rb, Resources2.id.refresh_loading_tv,
            Resources2.id.filter_layout, Resources2.id.sure_tv, Resources2.id.cancel_tv})
    public void onViewClicked(View view) {
        // The date tab shows the calendar and hides the type list, and the type tab does the
        // opposite; both recolor the tabs afterwards.
        if (view.getId() == Resources2.id.time_filter_rb) {
            showCalendarView();
            mEventTypeListLv.setVisibility(View.GONE);
            updateFilterColors();
        } else if (view.getId() == Resources2.id.event_type_rb) {
            hideCalendarView();
            mEventTypeListLv.setVisibility(View.VISIBLE);
            updateFilterColors();
        } else if (view.getId() == Resources2.id.refresh_loading_tv) {
            // Retrying after a failure reloads without showing the loading layout first.
            presenter.loadEventList(deviceId);
        } else if (view.getId() == Resources2.id.filter_layout) {
            // Tapping the panel background closes it.
            hideFilterPanel();
        } else if (view.getId() == Resources2.id.sure_tv) {
            // Confirm applies the filter: it shows the loading view, closes the panel and
            // calendar, then reloads with the presenter's current range and type.
            showLoading();
            hideFilterPanel();
            hideCalendarView();
            presenter.loadEventList(deviceId);
        } else if (view.getId() == Resources2.id.cancel_tv) {
            // Reset the filter: from the first day of this year until now, default event type
            presenter.startCalendar = Calendar.getInstance();
            // The start keeps the current time of day but moves to the year's first day. Nothing
            // reloads until confirm is tapped.
            presenter.startCalendar.set(Calendar.DAY_OF_YEAR, 1);
            presenter.endCalendar = Calendar.getInstance();
            presenter.eventType = presenter.eventTypes.get(presenter.pageIndex);
            typeAdapter.selectedPosition = presenter.pageIndex;
            typeAdapter.notifyDataSetChanged();
            // Moves the calendar back to today and redraws it.
            mCalendarView.setDate(System.currentTimeMillis());
            mCalendarView.setSelectView(false);
            mCalendarView.refresh();
        }
    }

    private void updateFilterColors() {
        RadioButton rbTime = (RadioButton) findViewById(Resources2.id.time_filter_rb);
        RadioButton rbEvent = (RadioButton) findViewById(Resources2.id.event_type_rb);
        // The checked tab gets the first color and the unchecked one the second.
        int activeColor = ContextCompat.getColor(this, Resources2.color.c4);
        int inactiveColor = ContextCompat.getColor(this, Resources2.color.c13);
        rbTime.setTextColor(rbTime.isChecked() ? activeColor : inactiveColor);
        rbEvent.setTextColor(rbEvent.isChecked() ? activeColor : inactiveColor);
    }

    @Override
    public void showEvents(List<DoorAlarmDataInfo> events, boolean isLastPage) {
        // An empty result shows the no-record layout instead of the list. Both branches clear the
        // loading and failure layouts.
        if (events.size() == 0) {
            mLoadingLayout.setVisibility(View.GONE);
            mEntraceNorecordLayout.setVisibility(View.VISIBLE);
            mLoadingFailLayout.setVisibility(View.GONE);
            mEventListLv.setVisibility(View.GONE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mEntraceNorecordLayout.setVisibility(View.GONE);
            mLoadingFailLayout.setVisibility(View.GONE);
            mEventListLv.setVisibility(View.VISIBLE);
        }
        // Replaces the list content; onRefreshComplete ends any pull animation in progress.
        eventAdapter.setItems(events);
        mEventListLv.onRefreshComplete();
        // The last page disables pull-up paging; any other page keeps it available.
        if (isLastPage) {
            mEventListLv.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        } else {
            mEventListLv.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public void showLoadError() {
        mLoadingLayout.setVisibility(View.GONE);
        mEventListLv.setVisibility(View.GONE);
        // Also hides the filter panel, leaving the failure layout with its retry text.
        mFilterLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.VISIBLE);
        mEventListLv.onRefreshComplete();
    }

    @Override
    public void appendEvents(List<DoorAlarmDataInfo> events, boolean isLastPage) {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
        mEventListLv.setVisibility(View.VISIBLE);
        mEventListLv.onRefreshComplete();
        // The new list joins the current items and the new page, so 20 shown plus 20 fetched gives
        // 40. The no-record layout is not touched here.
        List<DoorAlarmDataInfo> allEvents = new ArrayList<>();
        allEvents.addAll(eventAdapter.items);
        allEvents.addAll(events);
        eventAdapter.setItems(allEvents);
        if (isLastPage) {
            mEventListLv.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        } else {
            mEventListLv.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public void stopRefreshing() {
        // Only ends the pull animation; the list content stays as it is.
        mEventListLv.onRefreshComplete();
    }

    /**
     * Hides every other state layout and the filter panel, so only the loading layout is visible.
     */
    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mEventListLv.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.GONE);
        mEntraceNorecordLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void setEvents(List<DoorAlarmDataInfo> events) {
        // Replaces the items without changing any layout visibility or the refresh state.
        eventAdapter.setItems(events);
    }

    @Override
    public void onEventTypeClick(EventTypeInfo eventType) {
        // Only records the chosen type; the list reloads with it when the filter is confirmed.
        presenter.eventType = eventType;
    }
}
