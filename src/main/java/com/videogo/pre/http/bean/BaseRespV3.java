package com.videogo.pre.http.bean;

/**
 * The v3 cloud answer: meta.code 200 is success, any other value is the error code.
 */
public class BaseRespV3 {

    public static final int SUCCESS = 200;

    public Meta meta;

    /** Where a paged answer stands in the whole list. */
    public Page page;

    public static class Meta {
        public int code;
        public String message;
    }

    public static class Page {
        public int offset;
        public int limit;
        public int totalResults;
        public boolean hasNext;
    }
}
