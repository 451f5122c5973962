/*
 * Pairs the event list presenter and view interfaces: the presenter loads events for a device, and
 * the view reports failures, replaces or appends event pages, and ends the refresh animation.
 */
package com.hikvision.hikconnect.entrance.eventlist;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;

import java.util.List;

public class EntranceEventListContract {
    interface Present extends BaseContract.Presenter {
        void loadEventList(String deviceSerial);
    }

    interface EventListView extends BaseContract.View {
        void showLoadError();

        void setEvents(List<DoorAlarmDataInfo> events);

        void appendEvents(List<DoorAlarmDataInfo> events, boolean isLastPage);

        void stopRefreshing();

        void showEvents(List<DoorAlarmDataInfo> events, boolean isLastPage);
    }
}
