package com.videogo.pre.http.bean.hikconvergence;

import java.util.List;

/** What an answer to a site's permission request covers: each device with its permission policy. */
public class PermissionAuthorizeInfo {

    public String siteId;
    public List<Permission> permissions;

    public static class Permission {
        public String deviceSerial;
        public String policy;
    }
}
