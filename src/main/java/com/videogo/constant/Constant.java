package com.videogo.constant;

/** App-wide switches of the play screens. */
public final class Constant {

    private Constant() {
    }

    /** This build has no FAQ, help or feedback pages: the "me" tab hides their rows. */
    public static final boolean HIDE_SUPPORT_PAGES = true;
    /** A debug build; this one is a release. */
    public static final boolean DEBUG = false;

    /** True on a tablet: the play screens then lay their windows out as a horizontal pager. */
    public static boolean IS_PAD = false;

    /** Alarm recordings are paged side by side on a tablet, listed top to bottom on a phone. */
    public static boolean HORIZONTAL_PLAY_LAYOUT = IS_PAD;
}
