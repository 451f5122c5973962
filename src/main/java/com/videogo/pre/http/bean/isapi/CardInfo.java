package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

/** One card (tag) enrolled on the hub. */
public class CardInfo implements Serializable {
    public int id;
    public String name;
    public String cardNo;
    /** operateCard or patrolCard. */
    public String cardType;
}
