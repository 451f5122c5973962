/*
 * Drives a keypad dialog that switches between four layouts (entry, loading, success, failure)
 * while a presenter does the device work and calls back through the contract's View methods. When
 * PwdIosView is full, its six characters go to the presenter: to operateDoor as a door password,
 * or to checkPassword as a verification code when the device has no password. On success, the door
 * state helpers and the optional OnDoorOperateListener are told. Error code 4 returns to entry,
 * and other codes show the failure layout with Retry. The presenter gets this dialog's Handler,
 * and handleMessage dismisses the dialog on message 2.
 */
package com.hikvision.hikconnect.entrance.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.entrance.widget.KeyBoardView;
import com.hikvision.hikconnect.entrance.widget.PwdIosView;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.greenrobot.eventbus.EventBus;

import unnamed.DoorStateHelper;
import unnamed.R;
import unnamed.Resources2;

/**
 * Opens (operate type 1) or closes (0) a door station's door with the door password typed on a
 * keypad; a door with no password yet asks for the device verification code and goes on to set
 * one. It shows itself when made. After an open it closes when the door's open time is over
 * (message 2).
 */
public class EntranceDoorOperateDialog extends Dialog implements EntranceDoorOperateDialogContract.View,
        PwdIosView.DataFullListener, KeyBoardView.OnItemKeyBoardListener, Handler.Callback {

    @BindView(Resources2.id.pwd_ios_view)
    PwdIosView mPwdIosView;
    @BindView(Resources2.id.keyboard_view)
    KeyBoardView mKeyBoardView;
    @BindView(Resources2.id.loading_layout)
    LinearLayout mDialogLoadingLayout;
    @BindView(Resources2.id.operateing_tv)
    TextView mDialogOperateingTv;
    @BindView(Resources2.id.operate_success_tv)
    TextView mDialogOperateSuccessTv;
    @BindView(Resources2.id.cancel_iv)
    ImageView mDialogCancelIv;
    @BindView(Resources2.id.title_tv)
    TextView mDialogTitleTv;
    @BindView(Resources2.id.entrace_operate_hint_tv)
    TextView mDialogHintTv;
    @BindView(Resources2.id.edit_layout)
    LinearLayout mDialogEditLayout;
    @BindView(Resources2.id.success_layout)
    LinearLayout mDialogLoadingSuccessLayout;
    @BindView(Resources2.id.retry_tv)
    TextView mRetryTv;
    @BindView(Resources2.id.fail_hint_tv)
    TextView mFailHintTv;
    @BindView(Resources2.id.fail_layout)
    LinearLayout mFailLayout;
    @BindView(Resources2.id.title_layout)
    LinearLayout mTitleLayout;

    /**
     * The presenter holds the device, the operate type (state) and the password check; the dialog
     * reads them back for its texts and branches.
     */
    private final EntranceDoorOperateDialogPresent presenter;
    /**
     * The handler is created before the constructor body runs, so it can be handed to the
     * presenter. Its messages arrive at handleMessage on the thread that made the dialog.
     */
    private final Handler handler = new Handler(this);
    private OnDoorOperateListener listener;

    public EntranceDoorOperateDialog(Context context, DeviceInfoExt device, int operateType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.entrance_door_operate_dialog);
        ButterKnife.bind(this);
        presenter = new EntranceDoorOperateDialogPresent(device, this, context, handler);
        // State is set before any key can be typed, since onPwdEntered and onOperationSucceeded
        // choose their texts by it.
        presenter.state = operateType;
        mDialogTitleTv.setText(operateType == 1 ? R.string.entrance_open_door : R.string.entrance_close_door);
        mPwdIosView.setDataFullListener(this);
        mKeyBoardView.setOnItemKeyBoardListener(this);
        // The layout and listeners are ready before show(), so the dialog opens on the entry
        // screen.
        showEntry(0);
        show();
    }

    public void setOnDoorOperateListener(OnDoorOperateListener listener) {
        this.listener = listener;
    }

    /** Shows the keypad for the door password, or for the verification code where none is set. */
    private void showEntry(int hintRes) {
        show(mDialogEditLayout);
        mPwdIosView.clear();
        // Letter keys appear only while no door password exists, because a verification code is
        // typed then.
        mKeyBoardView.setSupportAbc(!presenter.hasPassword());
        // A non-zero hint, such as the wrong-password text, replaces the default prompt for this
        // entry.
        if (hintRes != 0) {
            mDialogHintTv.setText(hintRes);
        } else {
            mDialogHintTv.setText(presenter.hasPassword() ? R.string.entrance_enter_door_password : R.string.detail_safe_mode_tip);
        }
    }

    private void show(LinearLayout layout) {
        // Exactly one of the four layouts stays visible; passing any other layout hides all four.
        for (LinearLayout part : new LinearLayout[] {mDialogEditLayout, mDialogLoadingLayout, mDialogLoadingSuccessLayout, mFailLayout}) {
            part.setVisibility(part == layout ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Back from setting a door password: the door password is asked now.
        if (hasFocus && mDialogEditLayout.getVisibility() == View.VISIBLE) {
            // Running showEntry again clears any typed characters and checks hasPassword again, so
            // the prompt and letter keys follow a password set meanwhile.
            showEntry(0);
        }
    }

    @Override
    public void onPwdEntered(String pwd) {
        // With a password, the door operation starts behind the loading layout. Otherwise the six
        // characters are checked as a verification code, and the entry screen stays.
        if (presenter.hasPassword()) {
            mDialogOperateingTv.setText(presenter.state == 1 ? R.string.entrance_opening : R.string.entrance_closing);
            show(mDialogLoadingLayout);
            presenter.operateDoor(pwd);
        } else {
            presenter.checkPassword(pwd);
        }
    }

    @Override
    public void addPwdDigit(String digit) {
        mPwdIosView.append(digit);
    }

    @Override
    public void deleteDigit() {
        mPwdIosView.deleteLast();
    }

    @OnClick({Resources2.id.cancel_iv, Resources2.id.retry_tv})
    public void onViewClicked(View view) {
        if (view.getId() == Resources2.id.cancel_iv) {
            dismiss();
        } else if (view.getId() == Resources2.id.retry_tv) {
            show(mDialogLoadingLayout);
            // Switches to loading before the presenter repeats the last operation.
            presenter.retry();
        }
    }

    private void showSuccess(int textRes) {
        mDialogOperateSuccessTv.setText(textRes);
        show(mDialogLoadingSuccessLayout);
        // On every success path, the door state helper and the channel list are told before the
        // caller's listener.
        DoorStateHelper.notifyDoorStateChanged(presenter.device.getDeviceSerial(), getContext());
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
        if (listener != null) {
            listener.onDoorOperated();
        }
    }

    @Override
    public void onOpenSucceeded() {
        showSuccess(R.string.opendoor_success);
    }

    @Override
    public void onCloseSucceeded() {
        showSuccess(R.string.closedoor_success);
    }

    @Override
    public void onOperationSucceeded() {
        // The text is chosen by state, so one callback serves both open and close.
        showSuccess(presenter.state == 1 ? R.string.opendoor_success : R.string.closedoor_success);
    }

    /** A wrong password (4) is typed again; any other failure may be retried as it was. */
    private void showError(int errorCode) {
        if (errorCode == 4) {
            showEntry(R.string.kErrorApplicationPasswordWrong);
        } else {
            // The error code is appended to the generic text; for example, code 7 ends the message
            // with (7).
            mFailHintTv.setText(getContext().getString(R.string.hc_public_operational_fail) + " (" + errorCode + ")");
            show(mFailLayout);
        }
    }

    @Override
    public void showOpenError(int errorCode) {
        showError(errorCode);
    }

    @Override
    public void showCloseError(int errorCode) {
        showError(errorCode);
    }

    @Override
    public void showPasswordError(int errorCode) {
        // Verification failures never reach the failure layout. Code 4 shows the wrong-password
        // hint and any other code the generic failure hint, each on a cleared entry.
        showEntry(errorCode == 4 ? R.string.kErrorApplicationPasswordWrong : R.string.hc_public_operational_fail);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            dismiss();
        }
        // Returns true for every message, so none is passed on; only what 2 has an effect.
        return true;
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void showWaitingDialog() {
        mDialogOperateingTv.setText(R.string.pull_to_refresh_loading);
        show(mDialogLoadingLayout);
    }

    @Override
    public void dismissWaitingDialog() {
        // Only a visible loading layout is replaced, so a success or failure layout shown
        // meanwhile stays.
        if (mDialogLoadingLayout.getVisibility() == View.VISIBLE) {
            showEntry(0);
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public interface OnDoorOperateListener {
        void onDoorOperated();
    }
}
