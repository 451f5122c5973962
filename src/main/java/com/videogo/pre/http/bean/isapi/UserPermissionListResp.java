package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** What each hub user may do from the app (GET /ISAPI/Security/UserPermission). */
public class UserPermissionListResp {
    @SerializedName("UserPermissionList")
    public List<UserPermission> list;

    public static class UserPermission {
        public int userID;
        public RemotePermission remotePermission;
    }

    public static class RemotePermission {
        public Boolean parameterConfig;
        public Boolean upgrade;
    }
}
