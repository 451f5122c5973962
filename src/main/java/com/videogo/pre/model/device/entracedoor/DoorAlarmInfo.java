package com.videogo.pre.model.device.entracedoor;

import java.util.List;

/**
 * A page of the door station's event log. Its status is "true" for a search through the cloud;
 * a device search says "MORE" while pages remain.
 */
public class DoorAlarmInfo {

    public String responseStatusString;
    public String searchID;
    public int rumOfMatches;
    public int totalMatches;
    public List<DoorAlarmDataInfo> logDataList;

    public String getResponseStatus() {
        return responseStatusString;
    }

    public List<DoorAlarmDataInfo> getLogDataList() {
        return logDataList;
    }

    public boolean isListEndPage() {
        return !"MORE".equals(responseStatusString);
    }
}
