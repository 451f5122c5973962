package com.videogo.pre.model.device;

import java.io.Serializable;

/** A time zone a device can be set to: its code, the text shown for it, and whether it keeps summer time. */
public class TimeZoneData implements Serializable {

    public int tzCode;
    public String tzValue;
    public boolean isEnableSum;
}
