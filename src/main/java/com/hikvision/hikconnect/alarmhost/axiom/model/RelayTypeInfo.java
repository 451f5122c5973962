/*
 * Holds one linkage type choice with its display name and selected flag; position stays at -1
 * until it is assigned.
 */
package com.hikvision.hikconnect.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.constant.LinkageType;

public class RelayTypeInfo {
    public int position;
    public boolean selected;
    public LinkageType linkageType;
    public String name;

    public RelayTypeInfo() {
        position = -1;
    }
}
