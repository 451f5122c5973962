package com.videogo.pyronix.bean;

/** The panel's type, firmware version and how many areas, inputs and outputs it can hold. */
public class PyroDeviceInfo {
    private String deviceType;
    private int versionHi;
    private int versionLo;
    private int areas;
    private int inputs;
    private int outputs;

    public String getDeviceType() {
        return deviceType;
    }

    public int getVersionHi() {
        return versionHi;
    }

    public int getVersionLo() {
        return versionLo;
    }

    public int getAreas() {
        return areas;
    }

    public int getInputs() {
        return inputs;
    }

    public int getOutputs() {
        return outputs;
    }
}
