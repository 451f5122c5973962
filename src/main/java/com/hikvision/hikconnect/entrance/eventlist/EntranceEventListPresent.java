/*
 * Loads a device's access-control event log in pages for the chosen event type and date range, and
 * hands each page to the view. loadEventList sends ISAPI entrance door devices through
 * loadFirstPage and loadNextPage, which build AcsEventCondReq requests. Other devices, and those
 * with no local info, use the biz getDoorAlarmList call. Replies are mapped to DoorAlarmInfo, with
 * device times rewritten as local time strings. resultPosition is the shared cursor: each
 * delivered page adds pageSize to it, and the next request starts from it. eventType must be
 * non-null before any load, since every request reads its major, minor and attribute.
 */
package com.hikvision.hikconnect.entrance.eventlist;

import android.content.Context;

import com.oblatix.devicemgr.DeviceManager;
import com.google.common.base.Optional;
import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.http.bean.device.entrace.AcsEventCondReq;
import com.videogo.pre.http.bean.device.entrace.AcsEventRes;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModel;
import com.videogo.pre.model.device.category.DeviceModelGroup;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import unnamed.AcsRequestFactory;

public class EntranceEventListPresent extends BasePresenter implements EntranceEventListContract.Present {

    Context context;
    EntranceEventListContract.EventListView view;
    /**
     * Identifies the current search. loadFirstPage replaces it with a new random value and
     * loadNextPage reuses it, so replies from a search that has since been restarted can be
     * recognised and dropped.
     */
    private String searchId = "";
    //当前结果游标位置
    int resultPosition;
    /**
     * Records asked for per request. loadEventList drops it to 10 for the distribution door model,
     * and nothing here sets it back to 20.
     */
    int pageSize = 20;
    int pageIndex=0;

    //待查询的事件类型，和日期
    EventTypeInfo eventType;
    Calendar startCalendar;
    Calendar endCalendar;
    List<EventTypeInfo> eventTypes = new ArrayList<>();

    public EntranceEventListPresent(Context context, EntranceEventListContract.EventListView view) {
        super(view);
        this.context = context;
        this.view = view;
        startCalendar = Calendar.getInstance();
        // Only the day of year changes, so the default range starts on the first day of the
        // current year at the present time of day. It ends at the moment of construction.
        startCalendar.set(Calendar.DAY_OF_YEAR, 1);
        endCalendar = Calendar.getInstance();
    }

    @Override
    public final void loadEventList(String deviceSerial) {
        DeviceInfoExt deviceInfoExt = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
        // A device with no local info, or one outside the ISAPI entrance door group, takes the
        // else branch and the getDoorAlarmList query.
        if (deviceInfoExt != null && DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(deviceInfoExt.getDeviceModel())) {
            // Ten-record pages make loadFirstPage chain a second request at once, so this model
            // still shows 20 records at first.
            if (DeviceModel.DISTRIBUTION_ENTRANCE_DOOR == deviceInfoExt.getDeviceModel()) {
                pageSize = 10;
            }
            loadFirstPage(deviceSerial);
        } else {
            resultPosition = 0;
            // This call always asks from offset 0, with the current range and event type.
            subscribe(BizFactory.create(IEntraceGuardBiz.class)
                    .getDoorAlarmList(deviceSerial, 0, pageSize, startCalendar, endCalendar, eventType.getLogMajor(), eventType.getLogMinor())
                    .compose(Utils.applySchedulers()),
                    new DefaultObserver<DoorAlarmInfo>() {
                        @Override
                        public void onNext(DoorAlarmInfo doorAlarmInfo) {
                            // The cursor moves by the requested page size, not by how many records
                            // actually came back.
                            resultPosition += pageSize;
                            view.showEvents(doorAlarmInfo.getLogDataList(), doorAlarmInfo.isListEndPage());
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof VideoGoNetSDKException) {
                                int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                            }
                            view.showLoadError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * These formats are shared by every instance. utcDateFormat reads device times that carry a
     * numeric offset, and localDateFormat prints times in the default zone with no offset.
     */
    static DateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    static DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    static {
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        localDateFormat.setTimeZone(TimeZone.getDefault());
    }

    private void loadFirstPage(String deviceSerial) {
        // A fresh search restarts the cursor at 0, which the request below sends as its offset.
        resultPosition = 0;
        //重新生成一个searchId
        searchId = generateSearchId();
        AcsEventCondReq entranceDoorEventCondReq = new AcsEventCondReq();
        entranceDoorEventCondReq.searchID = searchId;
        entranceDoorEventCondReq.major = eventType.getLogMajor();
        entranceDoorEventCondReq.minor = eventType.getLogMinor();
        entranceDoorEventCondReq.maxResults = pageSize;
        entranceDoorEventCondReq.searchResultPosition = resultPosition;
        // Both bounds go out as local wall time plus the offset from formatTimeMillis, not
        // converted to UTC.
        entranceDoorEventCondReq.startTime = formatTimeMillis(startCalendar.getTimeInMillis());
        entranceDoorEventCondReq.endTime = formatTimeMillis(endCalendar.getTimeInMillis());
        entranceDoorEventCondReq.eventAttribute = eventType.getEventAttribute();
        // Asks for the newest events first, so later pages go back in time.
        entranceDoorEventCondReq.timeReverseOrder = true;

        // rxGet emits a Guava Optional of the reply. An exception thrown while mapping reaches
        // onError, which shows the load error.
        Observable<DoorAlarmInfo> observable = AcsRequestFactory.create(deviceSerial, entranceDoorEventCondReq).rxGet()
                                                          .map(o -> parseFirstPage(o));

        subscribe(observable, new DefaultObserver<DoorAlarmInfo>() {
            @Override
            public void onNext(DoorAlarmInfo doorAlarmInfo) {
                resultPosition += pageSize;
                // With pageSize 10 the cursor goes from 0 to 10, so the first page replaces the
                // list and loadNextPage fetches offset 10 to append to it. With pageSize 20 the
                // cursor reaches 20, and the page is shown with its end flag. The end flag of a
                // first 10-record page is not passed on.
                if (resultPosition==10&&pageSize==10){
                    //first 10
                    view.setEvents(doorAlarmInfo.getLogDataList());
                    //then 10
                    loadNextPage(deviceSerial);
                }else {
                    view.showEvents(doorAlarmInfo.getLogDataList(), doorAlarmInfo.isListEndPage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof VideoGoNetSDKException) {
                    int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * An absent reply yields an empty list, a null status and search ID, and zero counts rather
     * than failing. Each record's time goes through formatEventTime.
     */
    private DoorAlarmInfo parseFirstPage(Optional<AcsEventRes> o) throws Exception {
        DoorAlarmInfo doorAlarmInfo = new DoorAlarmInfo();
        doorAlarmInfo.logDataList = new ArrayList<>();

        List<AcsEventRes.InfoList> infoLists = o.isPresent() ? o.get().InfoList : null;
        doorAlarmInfo.responseStatusString = o.isPresent() ? o.get().responseStatusStrg : null;
        doorAlarmInfo.searchID = o.isPresent() ? o.get().searchID : null;
        doorAlarmInfo.rumOfMatches = o.isPresent() ? o.get().numOfMatches : 0;
        doorAlarmInfo.totalMatches = o.isPresent() ? o.get().totalMatches : 0;
        if (infoLists != null && infoLists.size() > 0) {
            for (AcsEventRes.InfoList infoList : infoLists) {
                DoorAlarmDataInfo doorAlarmDataInfo = new DoorAlarmDataInfo();
                doorAlarmDataInfo.cardNo = infoList.cardNo;
                doorAlarmDataInfo.logMajor = infoList.major;
                doorAlarmDataInfo.logMinor = infoList.minor;
                //convert UTC to local time
                doorAlarmDataInfo.logTime = formatEventTime(infoList.time);
                doorAlarmInfo.logDataList.add(doorAlarmDataInfo);
            }
        }
        return doorAlarmInfo;
    }

    /**
     * Package-private, for paging after the first page. It sends the current searchId and
     * resultPosition, so it continues whatever search loadFirstPage last started.
     */
    void loadNextPage(String deviceSerial) {
        AcsEventCondReq entranceDoorEventCondReq = new AcsEventCondReq();
        entranceDoorEventCondReq.searchID = searchId;
        entranceDoorEventCondReq.major = eventType.getLogMajor();
        entranceDoorEventCondReq.minor = eventType.getLogMinor();
        entranceDoorEventCondReq.maxResults = pageSize;
        entranceDoorEventCondReq.searchResultPosition = resultPosition;
        entranceDoorEventCondReq.startTime = formatTimeMillis(startCalendar.getTimeInMillis());
        entranceDoorEventCondReq.endTime = formatTimeMillis(endCalendar.getTimeInMillis());
        entranceDoorEventCondReq.eventAttribute = eventType.getEventAttribute();
        entranceDoorEventCondReq.timeReverseOrder = true;

        Observable<DoorAlarmInfo> observable = AcsRequestFactory.create(deviceSerial, entranceDoorEventCondReq).rxGet()
                                                          .map(o -> parseNextPage(o));

        subscribe(observable, new DefaultObserver<DoorAlarmInfo>() {
            @Override
            public void onNext(DoorAlarmInfo doorAlarmInfo) {
                // The request captured here keeps the searchId it was sent with. If loadFirstPage
                // has started a new search meanwhile, the reply is dropped and the cursor is left
                // alone.
                if (!searchId.equals(entranceDoorEventCondReq.searchID)) {
                    return;
                }
                resultPosition += pageSize;
                view.appendEvents(doorAlarmInfo.getLogDataList(), doorAlarmInfo.isListEndPage());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof VideoGoNetSDKException) {
                    int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same mapping as parseFirstPage, applied to the replies of loadNextPage.
     */
    private DoorAlarmInfo parseNextPage(Optional<AcsEventRes> o) throws Exception {
        DoorAlarmInfo doorAlarmInfo = new DoorAlarmInfo();
        doorAlarmInfo.logDataList = new ArrayList<>();

        List<AcsEventRes.InfoList> infoLists = o.isPresent() ? o.get().InfoList : null;
        doorAlarmInfo.responseStatusString = o.isPresent() ? o.get().responseStatusStrg : null;
        doorAlarmInfo.searchID = o.isPresent() ? o.get().searchID : null;
        doorAlarmInfo.rumOfMatches = o.isPresent() ? o.get().numOfMatches : 0;
        doorAlarmInfo.totalMatches = o.isPresent() ? o.get().totalMatches : 0;
        if (infoLists != null && infoLists.size() > 0) {
            for (AcsEventRes.InfoList infoList : infoLists) {
                DoorAlarmDataInfo doorAlarmDataInfo = new DoorAlarmDataInfo();
                doorAlarmDataInfo.cardNo = infoList.cardNo;
                doorAlarmDataInfo.logMajor = infoList.major;
                doorAlarmDataInfo.logMinor = infoList.minor;
                doorAlarmDataInfo.logTime = formatEventTime(infoList.time);
                doorAlarmInfo.logDataList.add(doorAlarmDataInfo);
            }
        }
        return doorAlarmInfo;
    }

    /**
     * Returns the device time as local time without an offset. Text that does not parse logs a
     * stack trace and yields an empty string.
     */
    private static String formatEventTime(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(utcDateFormat.parse(time));
            return localDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats the given time as local time followed by the zone offset,
     * e.g. yyyy-MM-dd'T'HH:mm:ss+8:00
     */
    private static String formatTimeMillis(long timeMillis) {
        Date date = new Date(timeMillis);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);

        String time = localDateFormat.format(date);

        // offset at this instant, including daylight saving time like localDateFormat
        int offsetMinutes = c.getTimeZone().getOffset(timeMillis) / 60000;
        // For an offset of -210 minutes the sign is "-", the absolute value is 210, the hour is 3
        // and the minutes are 30, so the suffix is "-3:30". The hour is never zero-padded.
        String sign = offsetMinutes < 0 ? "-" : "+";
        offsetMinutes = Math.abs(offsetMinutes);
        int hour = offsetMinutes / 60;
        String zone = hour + ":" + String.format(Locale.US, "%02d", offsetMinutes % 60);
        time = time + sign + zone;
        return time;
    }

    /**
     * Builds ten decimal digits from a new Random on each call. Leading zeros are kept because the
     * digits are joined as text.
     */
    private static String generateSearchId() {
        //10以内的随机数
        Random random = new Random();
        String searchId = "";
        for (int i = 0; i < 10; i++) {
            searchId += String.valueOf(random.nextInt(10));
        }
        return searchId;
    }
}
