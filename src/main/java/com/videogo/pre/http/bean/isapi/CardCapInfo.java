package com.videogo.pre.http.bean.isapi;

/** What cards the hub takes: the card types it offers, when it tells them apart. */
public class CardCapInfo {
    public ZoneCapInfo.Options cardType;
}
