package com.videogo.pre.http.bean.device.entrace;

import java.util.List;

/**
 * A page of a door station's event log (ISAPI AcsEvent): its status ("MORE" while pages remain,
 * "OK" at the end, "NO MATCH"), the matches in this page and in all, and the events.
 */
public class AcsEventRes {

    public String searchID;
    public String responseStatusStrg;
    public int numOfMatches;
    public int totalMatches;
    public List<InfoList> InfoList;

    /** One event: its type, its time with the zone offset, and the card that caused it. */
    public static class InfoList {
        public int major;
        public int minor;
        public String time;
        public String cardNo;
    }
}
