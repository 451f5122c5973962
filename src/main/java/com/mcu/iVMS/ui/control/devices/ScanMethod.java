package com.mcu.iVMS.ui.control.devices;

/** One way of adding a device, as the add menu lists it. */
public class ScanMethod {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
