package com.videogo.restful.model;

import com.google.gson.JsonObject;

/** The form of a cloud answer that only says the request was done: a failure has thrown already. */
public class BooleanResponse extends BaseResponse {

    public BooleanResponse() {
        super(null, null);
    }

    @Override
    public Object parse(JsonObject answer) {
        return Boolean.TRUE;
    }
}
