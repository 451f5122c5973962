package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;
import java.util.List;

/** What the hub's zones can be set to (GET .../zones/capabilities). */
public class ZoneCapInfo implements Serializable {
    public List<ZoneTypeListItemInfo> ZoneTypeList;
    public Range zoneName;
    /** Present when zones can be linked to a camera. */
    public String RelatedChan;
    public String stayAwayEnabled;
    public String chimeEnabled;
    public String silentEnabled;
    public Options chimeWarningType;
    public Options timeoutType;
    public List<CheckTimeListItem> CheckTimeList;
    public List<Integer> SupportedDoubleZoneNos;
    public Range limitTimeout;
    public Range delayTime;
    public Range timeout;

    public static class Range implements Serializable {
        public int min;
        public int max;
    }

    /** Comma separated choices. */
    public static class Options implements Serializable {
        public String opt;
    }
}
