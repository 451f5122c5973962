/*
 * Runs a three-step password flow for an access-control device: verify the current password, enter
 * a new one, then confirm it. The activity owns the views and handles password input. The
 * presenter holds the shared state (mode, first entry, device), which the activity and the
 * presenter's observer classes read and change directly. Each completed entry goes to
 * onPwdEntered, which branches on mode and on whether the device model belongs to the ISAPI
 * entrance group, and from that picks a request and a matching observer. Observers advance the
 * mode, call refreshHints, or report success or failure back through the view methods.
 */
package com.hikvision.hikconnect.entrance.password;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.devicemgr.DeviceManager;
import com.hikvision.hikconnect.entrance.widget.KeyBoardView;
import com.hikvision.hikconnect.entrance.widget.PwdIosView;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModelGroup;
import com.videogo.util.Utils;

import io.reactivex.Observable;

import unnamed.AcsRequestFactory;
import unnamed.R;

/**
 * 可视門禁機，設置等操作密碼的公共界面
 */
public class EntrancePwdOperateActivity extends BaseActivity implements EntrancePwdOperateContract.View, KeyBoardView.OnItemKeyBoardListener, PwdIosView.DataFullListener {

    @BindView(R.id.main_hint_tv)
    TextView mMainHintTv;
    @BindView(R.id.edit_hint_tv)
    TextView mEditHintTv;
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R.id.pwd_ios_layout)
    PwdIosView mPwdIosLayout;
    @BindView(R.id.keyboard_view)
    KeyBoardView mKeyboardView;
    private EntrancePwdOperatePresent presenter;

    private DeviceInfoExt device;
    /**
     * Password already verified on this screen or passed in by the caller; the non-ISAPI path
     * sends it as the old password when saving the new one.
     */
    private String oldSafePwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the screen starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_pwd_manager_layout);
        // Binding must follow setContentView, since it looks up views in the inflated layout.
        ButterKnife.bind(this);

        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        oldSafePwd = getIntent().getStringExtra("com.videogo.EXTRA_OLD_SAFE_PWD");
        device = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
        presenter = new EntrancePwdOperatePresent(this, device, this);
        // A caller that passes an old password skips verification: an extra of "1234" sets mode 1,
        // so the first entry is taken as the new password, while an empty or missing extra starts
        // at mode 0.
        presenter.mode = TextUtils.isEmpty(oldSafePwd) ? 0 : 1;
        // Called only after the presenter exists and its mode is set, because it reads both.
        refreshHints();

        mPwdIosLayout.setDataFullListener(this);
        mKeyboardView.setOnItemKeyBoardListener(this);
        mTitleNameTv.setText(R.string.setting_pwd);
    }

    @Override
    public final void showError(int errorCode) {
        mPwdIosLayout.clear();
        // Code 4 is the wrong-password case; the ISAPI verify observer maps its device error to 4
        // to reach this toast.
        if (errorCode == 4) {
            showToast(R.string.kErrorApplicationPasswordWrong);
        } else {
            showToast(R.string.hc_public_operational_fail);
        }
    }

    @Override
    public final void refreshHints() {
        switch (presenter.mode) {
            //0 验证当前密码 1 输入新密码 2 输入确认密码
            case 0:
                mMainHintTv.setText(R.string.password_security_et_hint);
                mEditHintTv.setText(R.string.detail_safe_mode_tip);
                mPwdIosLayout.clear();
                // Returning to verification drops any half-entered new password.
                presenter.firstPwd = "";
                // A device already flagged as having a password accepts digits only; otherwise
                // letters are allowed and the edit hint is shown.
                if (presenter.hasPassword()) {
                    mEditHintTv.setVisibility(View.GONE);
                    mKeyboardView.setSupportAbc(false);
                } else {
                    mEditHintTv.setVisibility(View.VISIBLE);
                    mKeyboardView.setSupportAbc(true);
                }
                mEditHintTv.setVisibility(presenter.hasPassword() ? View.GONE : View.VISIBLE);
                break;
            case 1:
                mMainHintTv.setText(R.string.acs_door_set_new_password);
                mEditHintTv.setVisibility(View.GONE);
                mPwdIosLayout.clear();
                mKeyboardView.setSupportAbc(false);
                break;
            case 2:
                mMainHintTv.setText(R.string.confirm_password_security_hint);
                mEditHintTv.setVisibility(View.GONE);
                mPwdIosLayout.clear();
                mKeyboardView.setSupportAbc(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPasswordSaved() {
        showToast(R.string.save_encrypt_password_success);
        // The broadcast lets other screens learn that the password changed before this one closes.
        sendBroadcast(new Intent("SET_PASSWORD_BROAD_ACTION"));
        finish();
    }

    @Override
    public final void onOperationFailed() {
        showToast(R.string.hc_public_operational_fail);
    }

    @Override
    public final void setOldSafePwd(String oldPwd) {
        // Called by the verify observers so the later save can send the verified password as the
        // old one.
        this.oldSafePwd = oldPwd;
    }

    @Override
    public final void clearPwdInput() {
        mPwdIosLayout.clear();
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back_iv) {
            onBackPressed();
        }
    }

    @Override
    public final void onPwdEntered(String pwd) {
        // Read once here so the non-ISAPI save in mode 2 uses the value stored at verification.
        String oldSafePwd = this.oldSafePwd;
        switch (presenter.mode) {
            case 0:
                // verify the password currently set on the device
                if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(presenter.device.getDeviceModel())) {
                    presenter.view.showWaitingDialog();
                    presenter.subscribe(AcsRequestFactory.validatePassword(presenter.device.getDeviceSerial(), pwd).rxGet(),
                            new EntrancePwdOperatePresent$2(presenter, pwd));
                } else {
                    presenter.view.showWaitingDialog();
                    presenter.subscribe(presenter.guardBiz.validatePwd(presenter.device.getDeviceSerial(), pwd),
                            new EntrancePwdOperatePresent$1(presenter, pwd));
                }
                break;
            case 1:
                // The first entry is kept so that the confirmation in mode 2 can be compared with
                // it.
                presenter.firstPwd = pwd;
                presenter.mode = 2;
                presenter.view.refreshHints();
                break;
            case 2:
                // On a mismatch the mode stays 2 and firstPwd is kept, so only the confirmation
                // has to be entered again.
                if (!pwd.equals(presenter.firstPwd)) {
                    Utils.showToast(presenter.context, R.string.password_no_equals);
                    presenter.view.clearPwdInput();
                    break;
                }
                if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(presenter.device.getDeviceModel())) {
                    Observable observable = AcsRequestFactory.setPassword(presenter.device.getDeviceSerial(), pwd).rxGet();
                    presenter.view.showWaitingDialog();
                    presenter.subscribe(observable, new EntrancePwdOperatePresent$4(presenter));
                } else {
                    presenter.view.showWaitingDialog();
                    // This path subscribes directly after applying the schedulers, and it sends
                    // both the old and the new password.
                    presenter.guardBiz.setPassword(presenter.device.getDeviceSerial(), oldSafePwd, pwd).compose(Utils.applySchedulers())
                            .subscribe(new EntrancePwdOperatePresent$3(presenter));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void addPwdDigit(String digit) {
        mPwdIosLayout.append(digit);
    }

    @Override
    public final void deleteDigit() {
        mPwdIosLayout.deleteLast();
    }
}
