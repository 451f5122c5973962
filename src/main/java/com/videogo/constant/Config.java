package com.videogo.constant;

/** Build-time switches. */
public class Config {

    /** Test builds show a plain splash and skip the integrity check; release builds keep it off. */
    public static final boolean TEST_MODE = false;

    /** Release builds hint at the phone's power saving on the home list. */
    public static final boolean DISABLE_POWER_HINT = false;

    /** The survey banner of the home list is built in. */
    public static final boolean SURVEY_ENABLED = true;

    /** The question survey of the "me" tab is built in, as the home list's banner. */
    public static final boolean QUESTION_SURVEY_ENABLED = SURVEY_ENABLED;

    /** Switches of the "me" tab's help rows: wish and help shown, the FAQ not restricted. */
    public static final boolean HIDE_WISH_AND_HELP = false;
    public static final boolean FAQ_RESTRICTED = false;
    public static final boolean FAQ_ALLOWED = true;

    /** The about page hides its copyright and security lines. */
    public static boolean hideCopyright = false;
}
