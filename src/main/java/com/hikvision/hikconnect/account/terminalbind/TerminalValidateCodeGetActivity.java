/*
 * Runs both binding this phone and unbinding a given one with a validate code; whether
 * EXTRA_UNBIND is present picks the mode. The first button requests a code of type 1 or 2 for the
 * logged-in account. The second sends the typed code either to bind this phone under its model
 * name or to remove the given phone. Requests go through AccountSafeActivity's shared helpers. On
 * success a TerminalBindEvent is posted, which closes this page and makes the security and list
 * pages reload.
 */
package com.hikvision.hikconnect.account.terminalbind;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.videogo.app.BaseActivity;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.functions.Consumer;
import unnamed.LocalInfo;
import unnamed.R;
import unnamed.TerminalBindEvent;
import unnamed.UserManager;

/**
 * Gets a validate code sent to the account's phone or email and, with the code typed in, binds
 * this phone to the account, or unbinds the phone given in EXTRA_UNBIND. Either closes the page.
 */
public class TerminalValidateCodeGetActivity extends BaseActivity {

    /** The feature code of the phone to unbind; without it this phone is bound. */
    public static final String EXTRA_UNBIND = "com.videogo.EXTRA_UNBIND_FEATURE_CODE";
    /**
     * The code type sent with the code request: 1 when binding, 2 when unbinding.
     */
    private static final int SMS_TYPE_BIND = 1;
    private static final int SMS_TYPE_UNBIND = 2;

    private String unbindCode;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_validate_code_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        // A missing extra (null) selects bind mode, and the mode stays fixed for the page's life.
        unbindCode = getIntent().getStringExtra(EXTRA_UNBIND);
        titleBar.setTitle(unbindCode == null ? R.string.terminal_bind : R.string.terminal_unbind);
        titleBar.addBackButton();
        final UserInfo user = UserManager.getUserInfo();
        // With no user info the account is null. The message then shows "null" through string
        // formatting, and the code request is still sent with the null account.
        final String account = user == null ? null : user.getLoginaccount();
        ((TextView) findViewById(R.id.validate_account_tv)).setText(getString(R.string.terminal_code_to, account));
        codeEdit = findViewById(R.id.validate_code_et);
        findViewById(R.id.validate_get_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the account, the code request sends UserManager's saved password. Its
                // success only shows a toast, leaving the page open for the code to be typed.
                AccountSafeActivity.call(TerminalValidateCodeGetActivity.this, AccountSafeActivity.api()
                        .terminalBindVaildateByPhoneOrEmail(account, UserManager.INSTANCE.getSavedPassword(),
                                unbindCode == null ? SMS_TYPE_BIND : SMS_TYPE_UNBIND), new Consumer<Object>() {
                    @Override
                    public void accept(Object resp) {
                        showToast(R.string.terminal_code_sent);
                    }
                });
            }
        });
        findViewById(R.id.validate_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // This phone's hardware code is sent in both modes: as the phone to bind, or
                // alongside the feature code of the phone to remove.
                String myCode = LocalInfo.getInstance().getHardwareCode();
                // Bind sends the code, this phone's code and Build.MODEL as its name. Unbind sends
                // the user id (null without user info), the code, the target feature code and this
                // phone's code.
                AccountSafeActivity.call(TerminalValidateCodeGetActivity.this, unbindCode == null
                        ? AccountSafeActivity.api().terminalBind(code, myCode, Build.MODEL)
                        : AccountSafeActivity.api().deleteTerminalBind(user == null ? null : user.getUserId(), code, unbindCode, myCode),
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object resp) {
                                // This post reaches this page's own subscriber, which finishes it,
                                // and makes the security and list pages reload.
                                EventBus.getDefault().post(new TerminalBindEvent());
                            }
                        });
            }
        });
        // The event is delivered on the main thread, so finish runs there; registration is paired
        // with onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The binding changed: this page is done. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalBindEvent event) {
        finish();
    }
}
