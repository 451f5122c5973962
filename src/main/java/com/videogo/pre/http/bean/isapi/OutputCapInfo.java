package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

/** What the hub's outputs can be set to. */
public class OutputCapInfo implements Serializable {
    public ZoneCapInfo.Range subSystemNo;
}
