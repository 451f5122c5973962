package com.videogo.constant;

/** Values the app sets once at start. */
public class Constant {

    /** Set at start on a tablet-sized screen: the pages take their pad layouts. */
    public static boolean IS_PAD = false;
}
