package com.videogo.pre.model.qrcode;

/**
 * A scanned device password-reset code, as the scanner read it: "GolbOA:version:serial", with "@"
 * and the device's own part when the device makes the code itself.
 */
public class QRResetPassword {

    /** The code form this app reads. */
    private static final String PRO_VERSION = "1";

    private final String originValue;

    public QRResetPassword(String originValue) {
        this.originValue = originValue;
    }

    public String getOriginValue() {
        return originValue;
    }

    /** Whether the code is of the form this app reads. */
    public boolean isCorrectProVersion() {
        String[] parts = originValue == null ? new String[0] : originValue.split(":");
        return parts.length > 2 && PRO_VERSION.equals(parts[1]);
    }
}
