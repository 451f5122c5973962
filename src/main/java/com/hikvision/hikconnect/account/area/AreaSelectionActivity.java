package com.hikvision.hikconnect.account.area;

/** The extras of the region page (route /account/areaSelection), which this build does not hold. */
public final class AreaSelectionActivity {

    public static final String EXTRA_TYPE = "com.videogo.EXTRA_TYPE";
    public static final String EXTRA_SELECT_FLAG = "com.videogo.EXTRA_SELECT_FLAG";
    public static final String selectFlagKey = "com.videogo.EXTRA_SELECT_FLAG_KEY";

    private AreaSelectionActivity() {
    }
}
