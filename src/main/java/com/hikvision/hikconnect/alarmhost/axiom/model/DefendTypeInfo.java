/*
 * Pairs a zone type with a flag saying whether it is enabled.
 */
package com.hikvision.hikconnect.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.constant.ZoneType;

public class DefendTypeInfo {
    public boolean enabled;
    public ZoneType zoneType;
}
