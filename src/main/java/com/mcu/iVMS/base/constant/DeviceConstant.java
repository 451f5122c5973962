package com.mcu.iVMS.base.constant;

/** The local devices' constants. */
public final class DeviceConstant {

    private DeviceConstant() {
    }

    /** How a local device is registered: by its IP address or domain name. */
    public enum REG_MODE_TYPE_ENUM {
        IP_DOMAIN(0);

        public final int modeValue;

        REG_MODE_TYPE_ENUM(int modeValue) {
            this.modeValue = modeValue;
        }
    }
}
