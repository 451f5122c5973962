package com.hikvision.hikconnect.account.area;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.login.LoginSelectCountryActivity;

/**
 * The region page under its route, as the account service opens it (its extras below): the
 * splash's region page, LoginSelectCountryActivity.
 */
@Route(path = "/account/areaSelection")
public class AreaSelectionActivity extends LoginSelectCountryActivity {

    public static final String EXTRA_TYPE = "com.videogo.EXTRA_TYPE";
    public static final String EXTRA_SELECT_FLAG = "com.videogo.EXTRA_SELECT_FLAG";
    public static final String selectFlagKey = "com.videogo.EXTRA_SELECT_FLAG_KEY";
}
