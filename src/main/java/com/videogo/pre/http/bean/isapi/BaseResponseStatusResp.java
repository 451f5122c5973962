package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;

import java.util.List;

/** The answer of a status request for one kind of extension device: each device's state. */
public class BaseResponseStatusResp {
    @SerializedName("List")
    public List<AxiomExtDeviceInfo> deviceList;
}
