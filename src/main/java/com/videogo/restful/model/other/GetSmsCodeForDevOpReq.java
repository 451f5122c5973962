package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request of the code that a device operation (such as ending video encryption) needs. */
public class GetSmsCodeForDevOpReq {

    public Map<String, String> buidParams(BaseInfo info) {
        return new LinkedHashMap<>();
    }
}
