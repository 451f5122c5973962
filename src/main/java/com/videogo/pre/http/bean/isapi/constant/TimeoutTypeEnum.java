package com.videogo.pre.http.bean.isapi.constant;

import unnamed.R;

/** When a timeout zone alarms: held open too long, or not opened in time. */
public enum TimeoutTypeEnum {
    trigger(R.string.timeout_type_trigger),
    recover(R.string.timeout_type_recover);

    private final int resId;

    TimeoutTypeEnum(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /** The type of that name; null when it is none of them. */
    public static TimeoutTypeEnum getType(String name) {
        for (TimeoutTypeEnum type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
