package com.videogo.pre.http.bean.isapi;

/** A card in the form the hub lists it and takes a new one. */
public class ConfigCardInfo {
    public CardInfo Card;
}
