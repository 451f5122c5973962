package com.videogo.pre.model.config;

/** One gray-release switch as the cloud sets it for this account: its key and its value. */
public class GrayConfig {
    public String switchStatus;
}
