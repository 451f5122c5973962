/*
 * Groups an output's capability, configuration and current status into one Serializable object, so
 * the three can be stored or passed together.
 */
package com.hikvision.hikconnect.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

import java.io.Serializable;

public class OutputItemInfo implements Serializable{
    public OutputCapInfo capInfo;
    public OutputInfo info;
    public OutputStatus status;
}
