package com.videogo.pre.http.bean.isapi.constant;

/** The hub's user levels, by the names its user list gives. */
public enum UserLevelEnum {
    Administrator, Installer, Operator;

    /** The level of that name; null when the name is none of them. */
    public static UserLevelEnum getUserLevel(String name) {
        for (UserLevelEnum level : values()) {
            if (level.name().equalsIgnoreCase(name)) {
                return level;
            }
        }
        return null;
    }
}
