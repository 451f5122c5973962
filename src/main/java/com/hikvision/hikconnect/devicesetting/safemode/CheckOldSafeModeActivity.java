/*
 * Asks the user to re-enter the device's current safe-mode password and checks it locally before
 * moving on to SetNewSafeModeActivity. onCreate reads the device id from the intent extras and
 * loads the cached device record. It keeps the next button unclickable until the field holds at
 * least 6 characters. onClick compares a double MD5 of the input with the stored encrypted
 * password. On a match it passes the id and plain password on and waits for a result, and it
 * finishes itself once the next screen reports RESULT_OK.
 */
package com.hikvision.hikconnect.devicesetting.safemode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.util.MD5Util;
import com.videogo.widget.InputFilterOnlyLetterAndDigitChar;

import unnamed.ActivityStackManager;
import unnamed.Logger;
import unnamed.ResourceIds;

public class CheckOldSafeModeActivity extends BaseActivity implements View.OnClickListener {

    private Button cancelBtn;
    Button nextBtn;
    private EditText passwordEt;

    private String deviceId = null;
    /**
     * Cached local record of the device; its status info holds the encrypted password that onClick
     * compares the input against.
     */
    private DeviceInfoExt deviceInfoExt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.device_check_old_safe_mode);

        // Registers this screen with the shared activity stack under its local class name.
        ActivityStackManager.getInstance().addActivity(getLocalClassName(), this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
        }
        // If no local record exists the screen shows a toast and finishes, because both the
        // password check and the next screen depend on it.
        deviceInfoExt = (DeviceInfoExt) DeviceManager.getDevice(this.deviceId).local();
        if (deviceInfoExt == null) {
            Logger.logError("CheckOldSafeModeActivity", "mDeviceInfoEx null");
            this.showToast(ResourceIds.StringRes.device_have_not_added);
            this.finish();
        }
        cancelBtn = (Button) findViewById(ResourceIds.IdRes.cancel_btn);
        nextBtn = (Button) findViewById(ResourceIds.IdRes.next_btn);
        passwordEt = ((EditText)findViewById(ResourceIds.IdRes.old_safemode_passwd_et));

        cancelBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // Input goes through the letter-and-digit filter first and is then capped at 12
        // characters, so longer pasted text is truncated.
        passwordEt.setFilters(new InputFilter[] {new InputFilterOnlyLetterAndDigitChar(),
                new InputFilter.LengthFilter(12)});

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // Enables the next button from 6 characters on: "abc12" keeps it gray and
                // unclickable, while "abc123" turns it white and clickable.
                if (!TextUtils.isEmpty(password) && password.length() >= 6) {
                    nextBtn.setClickable(true);
                    nextBtn.setTextColor(getResources().getColor(ResourceIds.ColorRes.white));
                } else {
                    nextBtn.setClickable(false);
                    nextBtn.setTextColor(getResources().getColor(ResourceIds.ColorRes.gray_text));
                }
            }
        });
        // Starts disabled because the field begins empty and the watcher runs only after the first
        // edit.
        nextBtn.setClickable(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a successful change, plays the fade-down exit
        // animation with no enter animation.
        this.overridePendingTransition(0, ResourceIds.AnimRes.fade_down);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds.IdRes.cancel_btn) {
            this.onBackPressed();
        } else if(v.getId() == ResourceIds.IdRes.next_btn) {
            String password = passwordEt.getText().toString();
            String pwd = deviceInfoExt.getStatusInfo().getEncryptPwd();
            // The stored value is a double MD5 of the plain password, and the comparison ignores
            // case, so digests that differ only in letter case still match.
            String encryptPasswd = MD5Util.md5(MD5Util.md5(password));
            if (encryptPasswd.equalsIgnoreCase(pwd)) {
                Intent intent = new Intent(CheckOldSafeModeActivity.this, SetNewSafeModeActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                // The plain old password goes along because the next screen sends it to the server
                // together with the new one.
                intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", password);
                // Request code 0 is never checked in onActivityResult; only the result code
                // matters.
                startActivityForResult(intent, 0);
                overridePendingTransition(ResourceIds.AnimRes.slide_in_right, ResourceIds.AnimRes.slide_out_left);
            } else {
                this.showToast(ResourceIds.StringRes.common_passwd_error);
                // A wrong password clears the field, and through the watcher that disables the
                // next button again.
                passwordEt.setText("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The next screen returns RESULT_OK after a successful change, so this screen closes too.
        // Cancel or back on the next screen leaves this one open for another try.
        if(resultCode == Activity.RESULT_OK) {
            this.finish();
        }
    }
}
