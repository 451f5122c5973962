package com.hikvision.hikconnect.devicesetting.widget.timepiker;

import java.io.Serializable;

/** A date format a device shows its time in: its number at the device and its pattern. */
public class TimePaternData implements Serializable {

    private final int patternInt;
    private final String pattern;

    public TimePaternData(int patternInt, String pattern) {
        this.patternInt = patternInt;
        this.pattern = pattern;
    }

    public int getPatternInt() {
        return patternInt;
    }

    public String getPattern() {
        return pattern;
    }
}
