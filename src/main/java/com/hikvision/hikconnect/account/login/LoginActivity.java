/*
 * Runs the login form. The fields are prefilled with UserManager's saved account and, unless the
 * intent turns it off, the saved password. A tap checks both fields and hands them to
 * LoginPresenter with the current area id. Results come back through the LoginView callbacks:
 * errors become toasts, and success opens the main tab and closes this page. The page also listens
 * on the default EventBus from onCreate to onDestroy, so a GuestEvent closes it.
 */
package com.hikvision.hikconnect.account.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.GuestEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.R;
import unnamed.UserManager;

/**
 * The account login page: the account and password typed here log in through LoginPresenter in
 * the region chosen on the region screen; a login opens the main tab.
 */
@Route(path = "/account/login")
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    private LoginPresenter presenter;
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        presenter = new LoginPresenter(this);
        accountEdit = findViewById(R.id.login_account);
        passwordEdit = findViewById(R.id.login_password);
        accountEdit.setText(UserManager.INSTANCE.getSavedAccount());
        // The extra defaults to true, so the saved password is filled in unless a caller passes
        // false.
        if (getIntent().getBooleanExtra("com.videogo.EXTRA_AUTO_FILL_PASSWORD", true)) {
            passwordEdit.setText(UserManager.INSTANCE.getSavedPassword());
        }
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces in a password are
                // kept.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                // Empty input never reaches the presenter. A password made only of spaces is not
                // empty and is sent.
                if (account.isEmpty() || password.isEmpty()) {
                    showToast(R.string.login_input_empty);
                    return;
                }
                // The area id is read at tap time, so a region picked after this page opened is
                // the one used. It is sent as its decimal string.
                presenter.login(account, password, String.valueOf(AccountManager.getAreaId()));
            }
        });
        // Registered at the end of onCreate and unregistered in onDestroy, which ties the
        // subscription to the page's life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A guest account was entered elsewhere: the login page is no longer needed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuestEvent event) {
        finish();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void onLoginError(int errorCode, VideoGoNetSDKException exception) {
        // Two server codes get their own messages, 101013 and 101014. Any other code is formatted
        // into the generic text; for example, 99 fills login_failed's placeholder with 99.
        if (errorCode == 101013) {
            showToast(R.string.login_user_not_exist);
        } else if (errorCode == 101014) {
            showToast(R.string.login_password_error);
        } else {
            showToast(getString(R.string.login_failed, errorCode));
        }
    }

    @Override
    public void onLoginSuccess() {
        ActivityUtils.goToMainTab(this);
        finish();
    }

    @Override
    public boolean isNeedRequestPermission() {
        return false;
    }
}
