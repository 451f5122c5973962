package com.videogo.pre.http.bean.isapi.constant;

import unnamed.R;

/** The hub's zone types, by the value it gives them, each with its name. */
public enum ZoneType {
    INSTANT("Instant", R.string.zone_type_instant),
    DELAY("Delay", R.string.zone_type_delay),
    FOLLOW("Follow", R.string.zone_type_follow),
    PANIC("Panic", R.string.zone_type_panic),
    FIRE("Fire", R.string.zone_type_fire),
    TIMEOUT("Timeout", R.string.zone_type_timeout),
    DISABLED("Disabled", R.string.zone_type_disabled);

    private final String value;
    private final int resId;

    ZoneType(String value, int resId) {
        this.value = value;
        this.resId = resId;
    }

    public String getValue() {
        return value;
    }

    public int getResId() {
        return resId;
    }

    /** The type of that value; an unknown value reads as Instant. */
    public static ZoneType getZoneType(String value) {
        for (ZoneType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return INSTANT;
    }
}
