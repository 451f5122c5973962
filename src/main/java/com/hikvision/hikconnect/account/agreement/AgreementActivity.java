package com.hikvision.hikconnect.account.agreement;

/** The extras of the agreement page (route /account/agreement), which this build does not hold. */
public final class AgreementActivity {

    /** The route the page goes on to once the user agrees. */
    public static final String EXTRA_NEXT_PATH = "com.videogo.EXTRA_NEXT_PATH";

    private AgreementActivity() {
    }
}
