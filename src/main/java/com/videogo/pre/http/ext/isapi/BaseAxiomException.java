package com.videogo.pre.http.ext.isapi;

import com.videogo.exception.BaseException;

/** The alarm hub refused an ISAPI request, with the error code of its answer. */
public class BaseAxiomException extends BaseException {

    public BaseAxiomException(String message, int errorCode) {
        super(message, errorCode);
    }
}
