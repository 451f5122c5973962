package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** The hub's users (GET /ISAPI/Security/users). */
public class UserList {
    public List<Item> UserList;

    public static class Item {
        public UserInfo User;
    }
}
