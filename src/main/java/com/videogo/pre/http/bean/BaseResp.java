package com.videogo.pre.http.bean;

/**
 * The legacy cloud answer: resultCode 0 is success, any other value is the error code.
 */
public class BaseResp {

    public int resultCode;

    public String resultDes;
}
