package com.videogo.pre.http.bean.isapi.constant;

import unnamed.R;

/** The sounds a chime zone makes when opened. */
public enum ChimeTypeEnum {
    single(R.string.chime_type_single),
    continuous(R.string.chime_type_continuous);

    private final int resId;

    ChimeTypeEnum(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /** The type of that name; null when it is none of them. */
    public static ChimeTypeEnum getType(String name) {
        for (ChimeTypeEnum type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
