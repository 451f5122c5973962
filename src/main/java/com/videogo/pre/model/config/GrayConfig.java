package com.videogo.pre.model.config;

/** One gray-release switch as the cloud gives it: its key and its value as text. */
public class GrayConfig {

    private int key;
    private String switchStatus;

    public int getKey() {
        return key;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }
}
