package com.videogo.pre.http.bean.isapi;

import com.google.gson.Gson;

/** A zone's settings in the form a change is sent (PUT .../zones/{id}). */
public class ZoneItemConfigInfo {
    public ZoneConfigResp Zone;

    /** A copy to edit, leaving this one as the hub has it. */
    public ZoneItemConfigInfo copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), ZoneItemConfigInfo.class);
    }

    /** A copy without what the hub reports but takes no change of (attribute, detector serial). */
    public ZoneItemConfigInfo generateReq() {
        ZoneItemConfigInfo req = copy();
        req.Zone.zoneAttrib = null;
        req.Zone.detectorSeq = null;
        return req;
    }
}
