package com.videogo.pyronix.bean;

/**
 * One output of a panel. The panel reports status "1" when on; the screens write "On" and "Off".
 * value 1 with enable 1 is a pulse output of pulse seconds.
 */
public class PyroOutputInfo {
    private String name;
    private int reference;
    private String status;
    private int enable;
    private int value;
    private int pulse;
    private transient int countDown;

    public String getName() {
        return name;
    }

    public int getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getEnable() {
        return enable;
    }

    public int getValue() {
        return value;
    }

    public int getPulse() {
        return pulse;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }
}
