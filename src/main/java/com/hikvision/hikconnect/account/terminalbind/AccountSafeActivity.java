/*
 * Shows and changes terminal binding for the account through the secondary Retrofit's
 * AccountMgtApi. The checkbox and the this-phone text come from loadStatus. It runs at creation
 * and again on every TerminalBindEvent, which the unbind path here and the validate-code page post
 * after a change. The package-visible static api and call helpers are shared by the other
 * terminal-binding pages, which is why call takes the screen as a parameter.
 */
package com.hikvision.hikconnect.account.terminalbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.api.AccountMgtApi;
import com.videogo.pre.http.bean.account.TerminalBindStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.LocalInfo;
import unnamed.R;
import unnamed.TerminalBindEvent;

/**
 * The account's security page: terminal binding (the account signs in only on its bound phones),
 * whether this phone is one of them, and the list of bound phones. Turning binding on binds this
 * phone with a validate code; turning it off needs none.
 */
@Route(path = "/account/safe")
public class AccountSafeActivity extends BaseActivity {

    private CheckBox bindCheck;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.account_safe);
        titleBar.addBackButton();
        bindCheck = findViewById(R.id.terminal_bind_cb);
        stateText = findViewById(R.id.terminal_state_tv);
        bindCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box. A tick is undone at once because binding
                // happens only after a code is entered on the next page; the box is later set from
                // the server when the event triggers a reload.
                if (bindCheck.isChecked()) {
                    bindCheck.setChecked(false);
                    startActivity(new Intent(AccountSafeActivity.this, TerminalValidateCodeGetActivity.class));
                } else {
                    // Turning binding off sends this phone's hardware code with status 0 and needs
                    // no code. On success the event is posted, so loadStatus reads back the
                    // server's state.
                    call(AccountSafeActivity.this, api().changeOneTerminalBindStatus(LocalInfo.getInstance().getHardwareCode(), 0), new Consumer<Object>() {
                        @Override
                        public void accept(Object resp) {
                            EventBus.getDefault().post(new TerminalBindEvent());
                        }
                    });
                }
            }
        });
        findViewById(R.id.terminal_list_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSafeActivity.this, TerminalListActivity.class));
            }
        });
        // Subscribes to the reload event and pairs with the unregister in onDestroy. The first
        // load follows right after.
        EventBus.getDefault().register(this);
        loadStatus();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalBindEvent event) {
        loadStatus();
    }

    private void loadStatus() {
        call(this, api().getTerminalBindStatus(LocalInfo.getInstance().getHardwareCode()), new Consumer<TerminalBindStatusResp>() {
            @Override
            public void accept(TerminalBindStatusResp resp) {
                // Status 1 ticks the box and any other value clears it. bound is read on its own,
                // so status 1 with bound false shows binding on while this phone is not bound.
                bindCheck.setChecked(resp.status == 1);
                stateText.setText(resp.bound ? R.string.terminal_this_bound : R.string.terminal_this_not_bound);
            }
        });
    }

    static AccountMgtApi api() {
        // A new API proxy is created from the secondary Retrofit instance on each call.
        return RetrofitFactory.getSecondaryRetrofit().create(AccountMgtApi.class);
    }

    /** Runs the request off the main thread; a refusal shows its error code. */
    static <T> void call(final BaseActivity screen, Observable<? extends T> request, final Consumer<? super T> onResult) {
        // The waiting dialog is shown before subscribing and dismissed in both the result and the
        // error path. The request runs on the io scheduler and is observed on the main thread, so
        // onResult may touch views.
        screen.showWaitingDialog();
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            screen.dismissWaitingDialog();
            onResult.accept(resp);
        }, e -> {
            screen.dismissWaitingDialog();
            // An error that is not a VideoGoNetSDKException shows -1 in place of a code.
            screen.showToast(screen.getString(R.string.terminal_failed,
                    e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : -1));
        });
    }
}
