package com.hikvision.hikconnect.isapi;

import com.google.gson.Gson;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.lang.reflect.Type;

/** Turns a request's body object into its text, or an answer's text into its object. */
public interface BodyConvert<F, T> {

    T covert(F value) throws Exception;

    /** JSON through Gson, XML through Simple XML; text passes as it is. */
    class Factory {

        private final Gson gson = new Gson();

        public BodyConvert<Object, String> serializeConvert(final Type type, final BodyType bodyType) {
            return new BodyConvert<Object, String>() {
                @Override
                public String covert(Object value) throws Exception {
                    if (value == null || value instanceof String) {
                        return (String) value;
                    }
                    if (bodyType == BodyType.XML) {
                        StringWriter writer = new StringWriter();
                        new Persister().write(value, writer);
                        return writer.toString();
                    }
                    return gson.toJson(value, type);
                }
            };
        }

        /** With no body type given, an answer that opens with '<' is read as XML. */
        public BodyConvert<String, Object> deserializeConvert(final Type type, final BodyType bodyType) {
            return new BodyConvert<String, Object>() {
                @Override
                public Object covert(String value) throws Exception {
                    if (type == String.class) {
                        return value;
                    }
                    if (bodyType == BodyType.XML || (bodyType == null && value.trim().startsWith("<"))) {
                        return new Persister().read((Class<?>) type, value, false);
                    }
                    return gson.fromJson(value, type);
                }
            };
        }
    }
}
