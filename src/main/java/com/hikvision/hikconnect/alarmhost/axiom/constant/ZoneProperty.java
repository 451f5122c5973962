/*
 * Lists the zone properties a zone type can support, and checks whether the device's zone
 * capability lists one of them for a given zone type by matching the enum constant's exact name.
 */
package com.hikvision.hikconnect.alarmhost.axiom.constant;

import android.text.TextUtils;

import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneTypeListItemInfo;

import java.util.Iterator;

public enum ZoneProperty {
    delayTime, awayBypass, chime, silent, timeout;

    /**
     * Looks only at the first list entry whose type equals zoneTypeValue and returns at once, so
     * any later entries with the same type are never read. A null or empty type list, no matching
     * type, or an empty sptProp list all give false.
     */
    public static boolean supportProperty(ZoneCapInfo zoneCapInfo, String zoneTypeValue, ZoneProperty property) {
        if (zoneCapInfo.ZoneTypeList == null || zoneCapInfo.ZoneTypeList.size() <= 0) {
            return false;
        }
        Iterator<ZoneTypeListItemInfo> iterator = zoneCapInfo.ZoneTypeList.iterator();
        while (iterator.hasNext()) {
            ZoneTypeListItemInfo zoneType = iterator.next();
            if (TextUtils.equals(zoneType.ZoneType.type, zoneTypeValue)) {
                if (zoneType.ZoneType.sptProp == null || zoneType.ZoneType.sptProp.size() <= 0 || !zoneType.ZoneType.sptProp.contains(property.name())) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}
