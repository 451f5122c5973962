package com.videogo.pre.http.bean.isapi.constant;

import unnamed.R;

/** What sounds a siren: any alarm, one zone's alarm, or the app's switch. */
public enum LinkageType {
    ALARM("alarm", R.string.linkage_alarm),
    ZONE("zone", R.string.linkage_zone),
    MANUAL_CTRL("manualCtrl", R.string.linkage_manual_ctrl);

    public final String value;
    public final int resId;

    LinkageType(String value, int resId) {
        this.value = value;
        this.resId = resId;
    }

    /** The linkage of that value; an unknown value reads as any alarm. */
    public static LinkageType getLinkageType(String value) {
        for (LinkageType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return ALARM;
    }
}
