package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The hub's phone slots, filled or free. */
public class MessageSendPhoneAdvancedListResp {
    @SerializedName("List")
    public List<MessageSendPhoneAdvancedInfo> phoneList;
}
