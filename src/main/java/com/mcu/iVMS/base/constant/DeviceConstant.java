package com.mcu.iVMS.base.constant;

/** The local devices' constants. */
public final class DeviceConstant {

    private DeviceConstant() {
    }

    /** How a local device is registered: by its IP address or domain name, or by its DDNS name. */
    public enum REG_MODE_TYPE_ENUM {
        IP_DOMAIN(0),
        DDNS(1);

        public final int modeValue;

        REG_MODE_TYPE_ENUM(int modeValue) {
            this.modeValue = modeValue;
        }

        /** The mode of this value; IP/domain for any other. */
        public static REG_MODE_TYPE_ENUM getMode(int modeValue) {
            return modeValue == DDNS.modeValue ? DDNS : IP_DOMAIN;
        }
    }
}
