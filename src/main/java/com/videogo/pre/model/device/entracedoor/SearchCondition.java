package com.videogo.pre.model.device.entracedoor;

/** What an event log search asks for: event type, time range and the page of results. */
public class SearchCondition {

    public String searchID;
    public int logMajor;
    public int logMinor;
    public int maxResults;
    public String startTime;
    public String endTime;
    public int searchResultPosition;
}
