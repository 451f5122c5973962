/*
 * Shows the logged-in account's name, opens the security page by its route, and logs out. Logout
 * shows a waiting dialog and runs LogoutTask remotely. Whatever the outcome, it then opens the
 * login screen through ARouter's ActivityUtilsService and closes this page.
 */
package com.hikvision.hikconnect.account.manager;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.LogoutTask;
import unnamed.R;
import unnamed.UserManager;

/** The account page (the "me" tab's Account row): the account's name, its security page and log out. */
@Route(path = "/account/manager")
public class AccountManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manager_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.localmgt_account_manage);
        titleBar.addBackButton();
        UserInfo user = UserManager.getUserInfo();
        ((TextView) findViewById(R.id.account_name_tv)).setText(user != null ? user.getLoginaccount() : "");
        findViewById(R.id.account_safe_tv).setOnClickListener(v -> ARouter.getInstance().build("/account/safe").navigation(this));
        findViewById(R.id.account_logout_btn).setOnClickListener(v -> {
            showWaitingDialog();
            LogoutTask.logout(this).asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
                @Override
                public void onResult(LoginRespV3 result, From from) {
                    // A successful result is passed on to onError with null, so success and
                    // failure follow the same path: dismiss, go to login, finish.
                    onError(null);
                }

                @Override
                public void onError(VideoGoNetSDKException error) {
                    dismissWaitingDialog();
                    // The dialog is dismissed before navigating. The service is looked up from
                    // ARouter on each logout, and finishing afterwards keeps this page off the
                    // back stack.
                    ARouter.getInstance().navigation(ActivityUtilsService.class).toLogin(AccountManagerActivity.this);
                    finish();
                }
            });
        });
    }
}
