package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** The hub's batteries and their charge. */
public class BatteryStatusResp {
    public List<Item> BatteryList;

    public static class Item {
        public Battery Battery;
    }

    public static class Battery {
        public int percent;
    }
}
