package com.videogo.pre.model.device.alarmhost.axiom;

import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;

import java.io.Serializable;

/** One extension device of the hub (a siren, keyfob, output module, card...) as its lists show it. */
public class AxiomExtDeviceInfo implements Serializable {
    public int id;
    public String name;
    public String seq;
    public ExtDeviceType deviceType;
    /** wired or wireless. */
    public String linkType;
    public int signal;
    public OutputStatus status;

    public static AxiomExtDeviceInfo copyFromCard(CardInfo card) {
        AxiomExtDeviceInfo info = new AxiomExtDeviceInfo();
        info.id = card.id;
        info.name = card.name;
        info.seq = card.cardNo;
        info.deviceType = ExtDeviceType.Card;
        return info;
    }
}
