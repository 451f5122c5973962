package com.videogo.pre.http.bean.hikconvergence;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.hikconvergence.MessageInfo;

import java.util.List;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class MessageListResp extends BaseRespV3 {

    public List<MessageInfo> resultList;
}
