package com.hikvision.hikconnect.alarmhost.axiom.model;

import java.io.Serializable;

/** One wireless receiver of a hybrid hub: where a new wireless device or card is enrolled. */
public class WirelessRecvInfo implements Serializable {
    public int id;
    public String name;
}
