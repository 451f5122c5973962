package com.videogo.pre.http.bean;

/**
 * The v3 cloud answer: meta.code 200 is success, any other value is the error code.
 */
public class BaseRespV3 {

    public static final int SUCCESS = 200;

    public Meta meta;

    public static class Meta {
        public int code;
        public String message;
    }
}
