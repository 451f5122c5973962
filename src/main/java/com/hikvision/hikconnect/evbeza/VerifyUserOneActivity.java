/*
 * Collects a user code and panel password for a device whose id and name arrive in the launching
 * intent, then forwards them to EvbezaMainActivity. When stored local info for the device has
 * savePwd set, onCreate shows a waiting dialog and asks PyroClientManager to connect, passing the
 * handler. The handler fills in the password carried by its message and then disconnects. The
 * password watcher and 32-character length filter are attached only once that prefill step is
 * settled: in the handler, after a connection exception, or at once when there is no saved info.
 * The save-password toggle is stored with the device id when login is pressed.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.pyronix.bean.PyroLocalInfo;
import com.videogo.util.EvbezaUtils;
import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.ActivityCollector;
import unnamed.PyroClientManager;
import unnamed.EvbezaResourceIds;

/**
 * 第一个校验登录
 */
@Route(path = "/evbeza/userVerify")
public class VerifyUserOneActivity extends BaseEvbezaActivity {
    /**
     * Fields are assigned by ButterKnife.bind in onCreate through the generated binding, so they
     * are null before that call.
     */
    @BindView(EvbezaResourceIds.id.pwd_name_et)
    CommonEditText mPwdNameEt;

    @BindView(EvbezaResourceIds.id.tv_usercode_hint)
    TextView mTvUsercodeHint;

    @BindView(EvbezaResourceIds.id.pwd_hint_tv)
    TextView mPwdHintTv;

    @BindView(EvbezaResourceIds.id.iv_save_pwd)
    ImageView mIvSavePwd;

    @BindView(EvbezaResourceIds.id.ly_save_pwd)
    LinearLayout mLySavePwd;
    @BindView(EvbezaResourceIds.id.title_bar)
    TitleBar mTitleBar;
    @BindView(EvbezaResourceIds.id.usercode_name_et)
    CommonEditText mUsercodeNameEt;

    /**
     * The device id and name come from the launching intent and are passed on unchanged; the id
     * also keys the saved local info and the local connection.
     */
    String deviceId;
    String deviceName;
    /**
     * Save-password choice; it starts false, flips on each click of the save row, and is set true
     * when saved info asks for it.
     */
    boolean savePwd;


    /**
     * Holds the last password delivered to the handler; the login button reads the field text
     * instead.
     */
    private String pwd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(EvbezaResourceIds.layout.add_pyro_activity);
        ButterKnife.bind(this);
        mTitleBar.addLeftBackWithTitle(getResources().getString(EvbezaResourceIds.string.hc_add_verify_device_pwd));
        mTitleBar.addBackButton();
        // Login goes ahead only when both fields are non-empty. The device id and savePwd flag are
        // then stored locally before the next screen starts, and this screen finishes so back does
        // not return to it.
        mTitleBar.addRightButton(getResources().getString(EvbezaResourceIds.string.login_button_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userCode = mUsercodeNameEt.getText().toString();
                String pwd = mPwdNameEt.getText().toString();
                if(!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(pwd)){
                    PyroLocalInfo pyroLocalInfo = new PyroLocalInfo();
                    pyroLocalInfo.setPandlId(deviceId);
                    pyroLocalInfo.setSavePwd(savePwd);
                    EvbezaUtils.saveLocalInfo(pyroLocalInfo);
                    Bundle bundle = new Bundle();
                    bundle.putString("com.videogo.EXTRA_DEVICE_ID",deviceId);
                    // This device-name key has no dot after videogo, the same form read from the
                    // incoming intent below.
                    bundle.putString("com.videogoEXTRA_DEVICE_NAME",deviceName);
                    bundle.putString("com.videogo.EXTRA_USER_CODE",userCode);
                    bundle.putString("com.videogo.EXTRA_PYRO_PWD",pwd);
                    bundle.putBoolean("com.videogoEXTRA_SAVE_PWD",savePwd);
                    startActivity(new Intent(VerifyUserOneActivity.this, EvbezaMainActivity.class).putExtras(bundle));
                    finish();

                }else {
                    showToast(EvbezaResourceIds.string.company_addr_is_empty);
                }

            }
        });
        mTvUsercodeHint.setText(EvbezaResourceIds.string.user_code);
        mUsercodeNameEt.setHint(getString(EvbezaResourceIds.string.detail_modify_device_name_limit_tip, 6));
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceName = getIntent().getStringExtra("com.videogoEXTRA_DEVICE_NAME");

        mPwdHintTv.setText(EvbezaResourceIds.string.set_pyro_password);
        mPwdNameEt.setHint(getString(EvbezaResourceIds.string.detail_modify_device_name_limit_tip, 32));
        mPwdNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // savePwd is still false here, so the unselected icon shows unless saved info below
        // changes it.
        mIvSavePwd.setImageResource(savePwd? EvbezaResourceIds.drawable.icn_select_sel: EvbezaResourceIds.drawable.icn_select);
        mLySavePwd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                savePwd = !savePwd;
                mIvSavePwd.setImageResource(savePwd? EvbezaResourceIds.drawable.icn_select_sel: EvbezaResourceIds.drawable.icn_select);
            }
        });
        //注册activity
        ActivityCollector.register(this);

        //先尝试用本地的认证
        PyroLocalInfo pyroLocalInfo = EvbezaUtils.getLocalInfo(deviceId);
        // Only a stored record with savePwd true starts the connection, so the assignment below
        // always sets true.
        if(pyroLocalInfo != null && pyroLocalInfo.isSavePwd()){
            savePwd = pyroLocalInfo.isSavePwd();
            mIvSavePwd.setImageResource(savePwd? EvbezaResourceIds.drawable.icn_select_sel: EvbezaResourceIds.drawable.icn_select);
            PyroClientManager pyroClientManager = PyroClientManager.getInstance();
            try {
                showWaitingDialog();
                // The result comes back later through handler; the dialog stays up until that
                // message or one of the exceptions below dismisses it.
                pyroClientManager.connectLocal(this,deviceId,deviceName,handler);
            } catch (UnsupportedEncodingException e) {
                dismissWaitingDialog();
                e.printStackTrace();
                // On failure the field stays empty and gets the same watcher and 32-character
                // limit as the path with no saved info.
                mPwdNameEt.addTextChangedListener(pwdWatcher);
                mPwdNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
            } catch (JSONException e) {
                dismissWaitingDialog();
                e.printStackTrace();
                mPwdNameEt.addTextChangedListener(pwdWatcher);
                mPwdNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
            }catch (URISyntaxException e){
                dismissWaitingDialog();
                e.printStackTrace();
                mPwdNameEt.addTextChangedListener(pwdWatcher);
                mPwdNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
            }
        }else{
            mPwdNameEt.addTextChangedListener(pwdWatcher);
            mPwdNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
        }
        
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread and
     * may touch views. Only messages whose what is 10 are handled, and their obj is taken as the
     * password String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 10){
                pwd = (String) msg.obj;
                if(!TextUtils.isEmpty(pwd)){
                    mPwdNameEt.setText(pwd);
                }
                // The watcher and filter are added after setText, so the delivered password is
                // neither stripped of characters nor cut to 32 characters.
                mPwdNameEt.addTextChangedListener(pwdWatcher);
                mPwdNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
                dismissWaitingDialog();
                //这个时候断开连接
                PyroClientManager.getInstance().disconnect(deviceId);


            }

        }
    };

    //监听密码输入
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text skips the check so the field can be cleared. For example "ab#c" fails the
            // pattern and becomes "abc", and the re-entered call then leaves it alone.
            String pwd = s.toString();
            //密码只允许字母、数字和部分符号
            if (pwd.length()>0 && !Pattern.compile("^[A-Za-z0-9,\\s()\\-_@;:\\-_+=|\\s?,.]+$").matcher(pwd).matches())  {
                    // Characters outside the allowed set are removed wherever they are; setText
                    // re-enters this watcher, which then finds the text matching or empty.
                    String after = pwd.replaceAll("[^A-Za-z0-9,\\s()\\-_@;:\\-_+=|\\s?,.]", "");
                    mPwdNameEt.setText(after);
                    //重新计算一下光标的位置
                    mPwdNameEt.setSelection(mPwdNameEt.getText().toString().length());
            }
        }
    };
}
