package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer to a request for a verify code; its meta carries the result.
 */
public class VerifyCodeRespV3 extends BaseRespV3 {

    /** What a verify code is asked for, sent under the constant's name. */
    public enum VercodeTypeEnum {
        USER_DELETE
    }
}
