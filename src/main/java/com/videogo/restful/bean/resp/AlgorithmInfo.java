package com.videogo.restful.bean.resp;

/** One detection setting of a device: its type ("0" the motion sensitivity) and value. */
public class AlgorithmInfo {
    public String type;
    public String value;
}
