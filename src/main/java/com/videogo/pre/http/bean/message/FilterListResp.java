package com.videogo.pre.http.bean.message;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class FilterListResp extends BaseRespV3 {

    public List<AlarmLogInfoEx> alarms;
}
