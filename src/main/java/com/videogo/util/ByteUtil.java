package com.videogo.util;

/** The bits of hex digits, most significant first, as a device's grid maps write them. */
public final class ByteUtil {

    private ByteUtil() {
    }

    /** Puts the four bits of the hex digit into bits[0..3]. */
    public static void charToBits(byte[] bits, char hex) {
        int value = Character.digit(hex, 16);
        for (int i = 0; i < 4; i++) {
            bits[i] = (byte) ((value >> (3 - i)) & 1);
        }
    }

    /** The hex digit of bits[0..3]. */
    public static String bitsToHex(byte[] bits) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 1) | (bits[i] & 1);
        }
        return Integer.toHexString(value);
    }
}
