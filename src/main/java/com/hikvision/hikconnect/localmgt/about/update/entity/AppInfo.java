/*
 * Maps the AppInfo element of an update-check reply onto fields; strict=false lets child elements
 * not listed here be skipped.
 */
package com.hikvision.hikconnect.localmgt.about.update.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppInfo", strict = false)
public class AppInfo {

    @Element(name = "PackageName")
    String packageName;

    @Element(name = "Address")
    public String address;

    @Element(name = "VersionCode")
    public int versionCode;

    @Element(name = "VersionName")
    String versionName;

}
