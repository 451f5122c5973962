package com.videogo.pre.http.bean.device.doorbell;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class ChimeInfo extends BaseRespV3 {

    /** 1 mechanical, 2 electronic, 3 none fitted. */
    public int type;
    /** How long it rings, in seconds. */
    public int duration;
}
