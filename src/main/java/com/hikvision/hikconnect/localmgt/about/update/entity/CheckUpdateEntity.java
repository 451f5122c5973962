/*
 * Parses the update-check reply: Status sits directly under Body, while AppInfo is read from
 * inside Body's Params element. toString prints the status and every AppInfo field on one line.
 */
package com.hikvision.hikconnect.localmgt.about.update.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class CheckUpdateEntity {

    @Element(name = "Status")
    private int status;

    @Element(name = "AppInfo")
    @Path("Params")
    public AppInfo appInfo;

    @Override
    public String toString() {
        return "Status=" + status + ", PackageName=" + appInfo.packageName +
                ", VersionCode=" + appInfo.versionCode + ", VersionName=" + appInfo.versionName +
                ", Address=" + appInfo.address;
    }
}
