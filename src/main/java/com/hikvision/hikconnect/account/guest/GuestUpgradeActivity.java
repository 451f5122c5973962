/*
 * Drives the guest-to-full-account page as a thin view over GuestUpgradePresenter. Its two buttons
 * hand the typed fields to the presenter, and the results arrive through the GuestUpgradeView
 * callbacks below. A failure only toasts its error code and leaves the form open for another try.
 * A successful formalization replaces this page with the login page.
 */
package com.hikvision.hikconnect.account.guest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;

import unnamed.R;

/**
 * Turns the guest account into a full one: a check code is sent to the email address typed here,
 * and with it and a password GuestUpgradePresenter formalizes the account; the login page follows.
 */
public class GuestUpgradeActivity extends BaseActivity implements GuestUpgradeContract.GuestUpgradeView {

    private GuestUpgradePresenter presenter;
    private EditText contactEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_upgrade_page);
        // The presenter gets this page as its view and must exist before either button is tapped,
        // since both listeners read it.
        presenter = new GuestUpgradePresenter(this);
        contactEdit = findViewById(R.id.guest_contact);
        codeEdit = findViewById(R.id.guest_check_code);
        passwordEdit = findViewById(R.id.guest_password);
        findViewById(R.id.guest_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed address goes to the code request; an empty field is passed on
                // without any check here.
                presenter.checkCode(contactEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.guest_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always null. The address and code are trimmed but the
                // password is not, so spaces around it stay part of it.
                presenter.formalizeAccount(null, contactEdit.getText().toString().trim(),
                        passwordEdit.getText().toString(), codeEdit.getText().toString().trim());
            }
        });
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void onCheckCodeSuccess() {
        showToast(R.string.guest_code_sent);
    }

    @Override
    public void onCheckCodeError(int errorCode) {
        showToast(getString(R.string.guest_code_failed, errorCode));
    }

    @Override
    public void onFormalizeSuccess() {
        // Opens the login page and then closes this one, so Back does not return to the finished
        // upgrade form.
        ActivityUtils.goToLogin(this);
        finish();
    }

    @Override
    public void onFormalizeError(int errorCode) {
        showToast(getString(R.string.guest_upgrade_failed, errorCode));
    }

    @Override
    public boolean isNeedRequestPermission() {
        return false;
    }
}
