package com.videogo.restful.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The form of a legacy cloud answer: the list that the client reads from the answer's field. */
public abstract class BaseResponse {

    private final String field;
    private final Class<?> elementType;

    protected BaseResponse(String field, Class<?> elementType) {
        this.field = field;
        this.elementType = elementType;
    }

    /** The answer's list of the form's entries; an answer without the field gives an empty list. */
    public Object parse(JsonObject answer) {
        JsonElement list = answer.get(field);
        if (list == null || list.isJsonNull()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(list, TypeToken.getParameterized(ArrayList.class, elementType).getType());
    }
}
