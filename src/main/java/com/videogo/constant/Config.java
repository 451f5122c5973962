package com.videogo.constant;

/** Build-time switches. */
public class Config {

    /** Test builds show a plain splash and skip the integrity check; release builds keep it off. */
    public static final boolean TEST_MODE = false;

    /** Release builds hint at the phone's power saving on the home list. */
    public static final boolean DISABLE_POWER_HINT = false;

    /** The survey banner of the home list is built in. */
    public static final boolean SURVEY_ENABLED = true;

    /** The about page hides its copyright and security lines. */
    public static boolean hideCopyright = false;
}
