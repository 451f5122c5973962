package com.oblatix.ezplayer.error;

/**
 * The error type of a procedure that cannot fail; it is never thrown.
 */
public class NoException extends RuntimeException {
    private NoException() {
    }
}
