/*
 * Checks a device encryption password or a device serial, in that rule order. At the first rule
 * broken it throws an ExtraException carrying one of the codes below; a value that passes returns
 * normally.
 */
package com.videogo.util;

import com.videogo.exception.ExtraException;

/** Checks typed or scanned input on the phone before it is sent; a failure carries its error code. */
public class LocalValidate {

    public static final int PASSWORD_IS_NULL = 410012;
    public static final int PASSWORD_TOO_SHORT = 410013;
    public static final int PASSWORD_TOO_LONG = 410014;
    public static final int PASSWORD_SAME_CHARACTER = 410015;
    public static final int SERIAL_NO_IS_NULL = 410026;
    public static final int SERIAL_NO_IS_ILLEGAL = 410030;

    /**
     * The bounds are inclusive: 6 and 12 characters pass, while 5 and 13 fail.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 12;
    /** A device serial: nine letters and digits. */
    private static final String SERIAL_NO_PATTERN = "[A-Za-z0-9]{9}";

    /** A device encryption password: 6 to 12 characters, not all the same one. */
    public static void validatePassword(String password) throws ExtraException {
        // The checks run in order, so an empty password reports PASSWORD_IS_NULL rather than
        // PASSWORD_TOO_SHORT.
        if (password == null || password.isEmpty()) {
            throw new ExtraException("password is null", PASSWORD_IS_NULL);
        }
        if (password.length() < PASSWORD_MIN_LENGTH) {
            throw new ExtraException("password too short", PASSWORD_TOO_SHORT);
        }
        if (password.length() > PASSWORD_MAX_LENGTH) {
            throw new ExtraException("password too long", PASSWORD_TOO_LONG);
        }
        // Deleting every copy of the first character leaves nothing only when all characters
        // match: "aaaaaa" becomes "" and fails, while "aaaaab" leaves "b".
        if (password.replace(password.substring(0, 1), "").isEmpty()) {
            throw new ExtraException("password of one character", PASSWORD_SAME_CHARACTER);
        }
    }

    public static void checkSerialNo(String serialNo) throws ExtraException {
        if (serialNo == null || serialNo.isEmpty()) {
            throw new ExtraException("serial number is null", SERIAL_NO_IS_NULL);
        }
        // matches needs the whole serial to fit, so "ABC123456" passes, but "ABC12345" and
        // "ABC-23456" fail.
        if (!serialNo.matches(SERIAL_NO_PATTERN)) {
            throw new ExtraException("serial number is illegal", SERIAL_NO_IS_ILLEGAL);
        }
    }

    /**
     * Instance form of checkSerialNo, with the same codes.
     */
    public void validateSerialNo(String serialNo) throws ExtraException {
        checkSerialNo(serialNo);
    }
}
