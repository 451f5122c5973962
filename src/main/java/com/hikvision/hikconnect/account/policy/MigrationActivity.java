package com.hikvision.hikconnect.account.policy;

/** The extras of the account migration page (route /account/migration), which this build does not hold. */
public final class MigrationActivity {

    public static final String EXTRA_ACCOUNT = "com.videogo.EXTRA_ACCOUNT";
    public static final String EXTRA_AREA_CODE = "com.videogo.EXTRA_AREA_CODE";
    public static final String EXTRA_PASSWORD = "com.videogo.EXTRA_PASSWORD";

    private MigrationActivity() {
    }
}
