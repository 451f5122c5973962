package com.videogo.pre.http.bean.device.entrace;

/**
 * A search of a door station's event log (ISAPI AcsEventCond): one page of maxResults events from
 * searchResultPosition, of one type (major, minor; 0 for all), between two times with their zone
 * offset, newest first when timeReverseOrder is set. Pages of one search share its searchID.
 */
public class AcsEventCondReq {

    public String searchID;
    public int searchResultPosition;
    public int maxResults;
    public int major;
    public int minor;
    public String startTime;
    public String endTime;
    /** "attendance" for legal events, "other" for illegal ones, null for both. */
    public String eventAttribute;
    public boolean timeReverseOrder;
}
