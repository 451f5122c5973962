package com.videogo.constant;

/** Build-time switches. */
public class Config {

    /** Test builds show a plain splash and skip the integrity check; release builds keep it off. */
    public static final boolean TEST_MODE = false;
}
