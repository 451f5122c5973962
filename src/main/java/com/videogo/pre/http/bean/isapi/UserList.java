/*
 * The answer's List key is read into UserList, each user wrapped in an Item.
 */
package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The hub's users (GET /ISAPI/Security/users). */
public class UserList {
    @SerializedName("List")
    public List<Item> UserList;

    public static class Item {
        public UserInfo User;
    }
}
