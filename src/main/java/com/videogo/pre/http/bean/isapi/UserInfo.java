package com.videogo.pre.http.bean.isapi;

/** One user of the alarm hub, as its user list gives it. */
public class UserInfo {
    public int id;
    public String userName;
    /** Administrator, Installer or Operator. */
    public String userLevel;

    public String getUserLevel() {
        return userLevel;
    }
}
