package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;
import java.util.List;

/** One output (relay) of the hub. */
public class OutputInfo implements Serializable {
    public int id;
    public String name;
    public List<Integer> subSystem;
}
