package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;
import java.util.List;

/** One zone type the hub offers, with the properties (delayTime, chime...) that type supports. */
public class ZoneTypeListItemInfo implements Serializable {
    public ZoneType ZoneType;

    public static class ZoneType implements Serializable {
        public String type;
        public List<String> sptProp;
    }
}
