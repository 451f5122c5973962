package com.videogo.pre.http.bean.device.doorbell;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class ChimeInfo extends BaseRespV3 {

    /** 1 a mechanical chime, 2 an electronic one, 3 none; and how many seconds it rings. */
    public int type;
    public int duration;
}
