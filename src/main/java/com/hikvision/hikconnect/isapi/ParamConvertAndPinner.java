/*
 * Each subclass writes one kind of ISAPI method argument into the request builder: a url path
 * value, a query parameter, the body, the header, the device serial, the channel or the command
 * id. pin runs with that call's argument, so one pinner can serve every call of the same method.
 */
package com.hikvision.hikconnect.isapi;

import java.lang.reflect.Type;

/** Puts one argument of an ISAPI method into the request being built. */
abstract class ParamConvertAndPinner<T> {

    /**
     * value is the raw argument for this pinner's parameter and may be null where the parameter
     * type is a reference type.
     */
    abstract void pin(ISApiRequest.Builder builder, T value) throws Exception;

    static final class PathConvertAndPinner<T> extends ParamConvertAndPinner<T> {
        private final String name;

        PathConvertAndPinner(String name) {
            this.name = name;
        }

        @Override
        void pin(ISApiRequest.Builder builder, T value) {
            // A null argument is written as the text "null" here, because String.valueOf turns
            // null into that text.
            builder.addPath(name, String.valueOf(value));
        }
    }

    /** A null argument adds nothing to the query. */
    static final class QueryParamConvertAndPinner<T> extends ParamConvertAndPinner<T> {
        private final String key;

        QueryParamConvertAndPinner(String key) {
            this.key = key;
        }

        @Override
        void pin(ISApiRequest.Builder builder, T value) {
            if (value != null) {
                builder.addQueryParam(key, String.valueOf(value));
            }
        }
    }

    static final class BodyConvertAndPinner<T> extends ParamConvertAndPinner<T> {
        private final Type type;
        private final BodyConvert<Object, String> convert;

        BodyConvertAndPinner(Type type, BodyConvert<Object, String> convert) {
            this.type = type;
            this.convert = convert;
        }

        @Override
        void pin(ISApiRequest.Builder builder, T value) throws Exception {
            // The converter turns the argument object into text, and that text becomes the
            // request's body.
            builder.content(convert.covert(value));
        }
    }

    static final class HeaderConvertAndPinner<T> extends ParamConvertAndPinner<T> {
        @Override
        void pin(ISApiRequest.Builder builder, T value) {
            // A null argument is passed on as null, not as the text "null".
            builder.header(value == null ? null : String.valueOf(value));
        }
    }

    static final class DeviceNoConvertAndPinner<T> extends ParamConvertAndPinner<T> {
        @Override
        void pin(ISApiRequest.Builder builder, T value) {
            builder.deviceNo(value == null ? null : String.valueOf(value));
        }
    }

    static final class ChannelNoConvertAndPinner<T> extends ParamConvertAndPinner<T> {
        @Override
        void pin(ISApiRequest.Builder builder, T value) {
            // Any numeric argument type is accepted: a Long or Short is narrowed to int, so 2L
            // becomes channel 2.
            builder.channelNo(((Number) value).intValue());
        }
    }

    static final class CmdIdConvertAndPinner<T> extends ParamConvertAndPinner<T> {
        @Override
        void pin(ISApiRequest.Builder builder, T value) {
            // Same narrowing as the channel: any Number is cut down to an int.
            builder.cmdId(((Number) value).intValue());
        }
    }
}
