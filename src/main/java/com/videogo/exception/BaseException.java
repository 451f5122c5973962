package com.videogo.exception;

/**
 * An error with the numeric code that the cloud, a device or an SDK gave.
 */
public class BaseException extends Exception {

    private int errorCode;
    private String resultDes;
    private Object object;

    public BaseException() {
        super();
    }

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
        this.resultDes = message;
    }

    public BaseException(String message, int errorCode, Object object) {
        this(message, errorCode);
        this.object = object;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getResultDes() {
        return resultDes;
    }

    /** The response that came with the error, if any. */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
