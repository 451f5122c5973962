/*
 * Shows one alarm panel's live state and lets the user act on it: arm or disarm areas, bypass
 * inputs, switch outputs and read fault lists. onCreate reads the intent extras, builds the list
 * and output grid, then asks the presenter's shared cache to connect, passing the presenter's
 * messageHandler. That handler later calls showInfo, showLoadFailure or refreshList here. User
 * actions go through the presenter or cache, and their results come back as EventBus events on the
 * main thread. Those handlers update the PyronixInfo fetched from the presenter and then notify
 * the matching adapter.
 */
package com.hikvision.hikconnect.evbeza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.eventbus.PyroAutoLogoutEvent;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pyronix.bean.AreaFaultInfo;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroFaultInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import unnamed.AnalyticsEvent;
import unnamed.AutoLogoutManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LogUtil;
import unnamed.NotificationChannelHelper;
import unnamed.PyroBypassResultEvent;
import unnamed.PyroEvent;
import unnamed.PyroInputStateEvent;
import unnamed.PyroMainAdapter;
import unnamed.PyroOutputAdapter;
import unnamed.PyroOutputResultEvent;
import unnamed.PyroClient;
import unnamed.R;

/**
 * Route path under which the router opens this page.
 */
@Route(path = "/evbeza/evbezaMainActivity")
public class EvbezaMainActivity extends BaseEvbezaActivity implements PyroMainAdapter.PyroMainItemListener, AdapterView.OnItemClickListener, EvbezaMainContact.EvbezaMainView {
    /**
     * All four come from the launching intent and are passed unchanged to the cache's connect
     * call. deviceId also keys every later lookup and command.
     */
    private String deviceId, userCode, pyroPassword, deviceName;

    /**
     * Inflated apart from the main layout and added as a list header only once the panel reports
     * at least one output.
     */
    LinearLayout outputLayout;
    private GridView outputGridView;

    private PyroMainAdapter mainAdapter;
    private PyroOutputAdapter outputAdapter;

    /**
     * Read from the intent and only forwarded to connect.
     */
    private boolean savePassword;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.evbeza_main_lv)
    ListView mEvbezaMainLv;
    @BindView(R.id.fail_reason_tv)
    TextView mFailReasonTv;
    @BindView(R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    /**
     * Created in onCreate; onDestroy, onNewIntent and onBackPressed all assume it exists.
     */
    private EvbezaMainPresent present;
    /**
     * Created lazily and reused, so repeated timeout failures reuse one dialog and do not stack
     * new ones.
     */
    private AlertDialog timeoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.evbeza_main_layout);
        ButterKnife.bind(this);

        //1.1 initial data
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The keys must match the sender character for character; the last two use
        // "com.videogoEXTRA_" with no dot.
        userCode = getIntent().getStringExtra("com.videogo.EXTRA_USER_CODE");
        pyroPassword = getIntent().getStringExtra("com.videogo.EXTRA_PYRO_PWD");
        deviceName = getIntent().getStringExtra("com.videogoEXTRA_DEVICE_NAME");
        savePassword = getIntent().getBooleanExtra("com.videogoEXTRA_SAVE_PWD", false);

        //1.2 register the auto logout handler
        AutoLogoutManager autoLogoutManager = AutoLogoutManager.getInstance();
        // A handler left by an earlier panel page has its pending callbacks dropped before it is
        // replaced, so none of them fire against a page that is gone.
        if (autoLogoutManager.handler != null) {
            Handler oldHandler = autoLogoutManager.handler;
            if (oldHandler != null) {
                oldHandler.removeCallbacksAndMessages(null);
            }
            autoLogoutManager.handler = null;
        }
        // The new handler is bound to this activity; onDestroy removes it again.
        autoLogoutManager.handler = new AutoLogoutManager.AutoLogoutHandler(this);
        // The idle logout counts from the panel page's opening.
        EventBus.getDefault().post(new PyroAutoLogoutEvent());

        //1.3 initial views
        outputLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.evbeza_output_layout, null);
        // Taps on the output grid go to onItemClick below.
        outputGridView = outputLayout.findViewById(R.id.pyro_output_gv);
        outputGridView.setOnItemClickListener(this);
        outputGridView.setVerticalScrollBarEnabled(false);

        // With no local device info the title is an empty string.
        DeviceInfoExt devInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();
        String devName = devInfo != null ? devInfo.getDeviceInfo().getName() : "";
        mTitleBar.setTitle(devName);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mainAdapter = new PyroMainAdapter(this);
        mEvbezaMainLv.setAdapter(mainAdapter);
        // Set after setAdapter so that row actions reach onAreaArmClick, onInputBypassClick,
        // onFaultClick and onAreaClick.
        mainAdapter.listener = this;
        outputAdapter = new PyroOutputAdapter(this, 0);
        outputGridView.setAdapter(outputAdapter);

        //2.0 initial present
        present = new EvbezaMainPresent(this, this, deviceId);
        // The loading pane shows until the presenter's handler gets message 0 (showInfo) or 1
        // (showLoadFailure).
        present.view.showLoading();
        try {
            present.cache.connect(present.context, deviceId, pyroPassword, userCode, deviceName, savePassword, present.messageHandler);
        } catch (UnsupportedEncodingException | JSONException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only after info has loaded: the session is dropped and the failure pane shows with the
        // timeout dialog, so the user must tap refresh and verify again.
        if (present.infoLoaded) {
            present.refreshInfo();
            present.view.showLoadFailure("timeout");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the auto logout handler so its queued callbacks cannot reach this destroyed page,
        // then lets the presenter drop its own queued messages.
        AutoLogoutManager autoLogoutManager = AutoLogoutManager.getInstance();
        LogUtil.log(autoLogoutManager.logTag, "handler destroy");
        Handler handler = autoLogoutManager.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        autoLogoutManager.handler = null;
        present.onDestroy();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingFailLayout.setVisibility(View.GONE);
        mEvbezaMainLv.setVisibility(View.GONE);
    }

    @Override
    public void showInfo(PyronixInfo evbezaInfo) {

        // Notification channels are set up each time panel info is shown.
        NotificationChannelHelper.INSTANCE.createNotificationChannels(this);

        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
        mEvbezaMainLv.setVisibility(View.VISIBLE);
        mainAdapter.setData(evbezaInfo);

        //Initial output adapter
        ArrayList<PyroOutputInfo> pyroOutputList = evbezaInfo.getPyroOutputInfos();
        // With no outputs the grid header is never added. The header count check stops a second
        // header being added when showInfo runs again.
        if (pyroOutputList.size() > 0) {
            outputAdapter.setOutputs(pyroOutputList);
            if (mEvbezaMainLv.getHeaderViewsCount() <= 0) {
                mEvbezaMainLv.addHeaderView(outputLayout);
            }
        }

        // Old right buttons are removed first, so repeated showInfo calls leave exactly one
        // settings button.
        mTitleBar.rightLayout.removeAllViews();
        mTitleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings(v);
            }
        });

        // A fault dialog appears only when the panel reports faults.
        List<PyroFaultInfo> pyroFaultInfoList = evbezaInfo.getPyroFaultInfoArrayList();
        if (pyroFaultInfoList == null || pyroFaultInfoList.size() == 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        StringBuilder stringBuilder = new StringBuilder();
        // Builds a numbered list, e.g. two faults A and B give "1. A\r\n2. B\r\n".
        int logNum = 0;
        while (logNum < pyroFaultInfoList.size()) {
            stringBuilder.append(logNum + 1).append(". ")
                    .append(pyroFaultInfoList.get(logNum).getFaultInfo())
                    .append("\r\n");
            ++logNum;
        }

        builder.setMessage(stringBuilder.toString())
                .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
    }

    /**
     * 主机设置
     */
    private void openSettings(View v) {
        // The settings page gets only the device id.
        Intent setIntent = new Intent(this, EvbezaSettingActivity.class);
        setIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        startActivity(setIntent);
    }

    @Override
    public void showLoadFailure(String failCode) {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.VISIBLE);
        mEvbezaMainLv.setVisibility(View.GONE);

        // For null or "disconnected" the failure pane shows but the reason text keeps whatever
        // visibility and text it had.
        if (failCode == null || TextUtils.equals("disconnected", failCode)) {
            return;
        }
        mFailReasonTv.setVisibility(View.VISIBLE);
        switch (failCode) {
            case "errorAccessDenied":
                mFailReasonTv.setText(R.string.connfail_deny);
                return;
            case "timeout":
                // A timeout hides the reason text and uses the reusable dialog instead; show is
                // skipped if it is already open.
                mFailReasonTv.setVisibility(View.GONE);
                if (timeoutDialog == null) {
                    timeoutDialog = new AlertDialog.Builder(this)
                            .setMessage(R.string.hostmsg_dialog_session_time_out)
                            .setPositiveButton(R.string.hc_public_certain, null)
                            .create();
                }
                if (!timeoutDialog.isShowing()) {
                    timeoutDialog.show();
                }
                break;
            case "errorPanelBusy":
                mFailReasonTv.setText(R.string.connfail_busy);
                return;
            case "errorPanelSubscriptionExpired":
                // The device id is formatted into this message and into the unknown-data message
                // below.
                mFailReasonTv.setText(getString(R.string.connfail_error_expired, deviceId));
                return;
            case "errorCheckSSLCert":
                mFailReasonTv.setText(R.string.connfail_error_ssl);
                return;
            case "errorUnknownData":
                mFailReasonTv.setText(getString(R.string.connfail_unknown_data, deviceId));
                return;
            case "errorPanelComms":
                mFailReasonTv.setText(R.string.connfail_error_comms);
                return;
            case "errorPanelUnknown":
                mFailReasonTv.setText(R.string.connfail_panel_unknown);
                return;
            case "errorPanelNotPolling":
                mFailReasonTv.setText(R.string.connfail_notpolling);
                return;
            default:
                // Any unrecognised code is shown as the raw string.
                mFailReasonTv.setText(failCode);
                break;
        }
    }

    @Override
    public void refreshList(PyronixInfo evbezaInfo) {
        // Replaces the adapter's data and redraws; the presenter's handler calls this for its
        // refresh message codes.
        mainAdapter.setData(evbezaInfo);
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSetCanceled() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.hostmsg_dialog_set_canceled)
                .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create().show();
    }

    /**
     * 重新加载页面,重新输入设备密码
     */
    @OnClick(R.id.refresh_loading_tv)
    public void onViewClicked(View view) {
        // Opens the password check page for this device and finishes this page, so the user
        // reconnects through a fresh page.
        if (view.getId() == R.id.refresh_loading_tv) {
            Intent verifyIntent = new Intent(this, VerifyUserOneActivity.class);
            verifyIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
            startActivity(verifyIntent);
            this.finish();
        }
    }

    /**
     * 布防/撤防/强制布防
     */
    @Override
    public void onAreaArmClick(PyroAreaBean pyroAreaBean) {
        // The area's current value picks the action. 0 and a confirmed 5 set 3; 1 and 3 disarm and
        // set 7; 2 sets 6. The new value and loading text are set at once, so the row shows
        // progress before the panel answers.
        switch (pyroAreaBean.getValue()) {
            case 0:
                present.cache.isChannelEnabled(deviceId, pyroAreaBean.getReference());
                pyroAreaBean.setLoadingType(getString(R.string.hostmsg_arming));
                pyroAreaBean.setValue(3);
                break;
            case 1:
            case 3: {
                pyroAreaBean.setLoadingType(getString(R.string.hostmsg_disarming));
                int reference = pyroAreaBean.getReference();
                // The session is looked up by deviceId plus "false", e.g. "ABC123false". With no
                // session no disarm is sent, but the value still becomes 7.
                PyroClient session = present.cache.clients.get(deviceId + "false");
                if (session != null) {
                    session.client.disarmZone(reference);
                }
                pyroAreaBean.setValue(7);
                break;
            }
            case 2:
                pyroAreaBean.setLoadingType(getString(R.string.hostmsg_disarming));
                present.cache.isChannelRecording(deviceId, pyroAreaBean.getReference());
                pyroAreaBean.setValue(6);
                break;
            case 5:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getString(R.string.pynronix_force_hint)).append("\r\n");
                // Area faults are listed only when getQuality() is above zero; otherwise the
                // dialog holds just the force hint line.
                if (pyroAreaBean.getAreaFaultList() != null && pyroAreaBean.getAreaFaultList().getQuality() > 0) {
                    for (int i = 0; i < pyroAreaBean.getAreaFaultList().getFaultInfo().size(); i++) {
                        stringBuilder.append(i + 1).append(". ")
                                .append(((AreaFaultInfo) pyroAreaBean.getAreaFaultList().getFaultInfo().get(i)).getFaultInfo())
                                .append("\r\n");
                    }
                }
                new AlertDialog.Builder(this)
                        .setMessage(stringBuilder.toString())
                        .setPositiveButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setNegativeButton(R.string.hc_public_certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // This runs when the dialog button is pressed, after
                                // notifyDataSetChanged below has already run. The new value 3
                                // shows on the next redraw.
                                present.cache.isChannelOpen(deviceId, pyroAreaBean.getReference());
                                pyroAreaBean.setLoadingType(getString(R.string.hostmsg_arming));
                                pyroAreaBean.setValue(3);

                            }
                        }).create().show();
                break;
            default:
                break;
        }

        // Logged for every tap, including values that match no case.
        OblatixLog.log(new AnalyticsEvent(170011));
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * 防区设置
     */
    @Override
    public void onInputSettingClick(PyroInputBean pyroDefendBean) {
        // The input bean itself goes into the intent extra for the input settings page.
        Intent defendIntent = new Intent(this, PyroDefendSetting.class);
        defendIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        defendIntent.putExtra("com.videogo.EXTRA_PYRO_DEFEND", pyroDefendBean);
        startActivity(defendIntent);
    }

    /**
     * 旁路
     */
    @Override
    public void onInputBypassClick(PyroInputBean bean) {
        OblatixLog.log(new AnalyticsEvent(170012));
        // Bypass 0 becomes 1 and any other value becomes 0. The presenter shows the waiting
        // dialog, and the PyroBypassResultEvent handler dismisses it.
        if (bean.getByPass() == 0) {
            // turn defend byPassOn
            present.setInputBypass(deviceId, bean.getReference(), 1);
        } else {
            present.setInputBypass(deviceId, bean.getReference(), 0);
        }
    }

    @Override
    public void onFaultClick(List<AreaFaultInfo> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(i + 1).append(". ")
                    .append(list.get(i).getFaultInfo())
                    .append("\r\n");
        }

        new AlertDialog.Builder(this).setMessage(stringBuilder.toString())
                .setNegativeButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
    }

    /**
     * 点击防区收缩、展开
     */
    @Override
    public void onAreaClick(PyroAreaBean bean) {
        // Only the expanded flag changes; the adapter redraw shows or hides the area's rows.
        bean.setExpand(!bean.isExpand());
        mainAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PyroBypassResultEvent event) {
        // Dismissed whether or not the command succeeded.
        dismissWaitingDialog();

        if (event.success) {
            int defendId = event.reference;
            int byPassState = event.byPass;
            PyronixInfo depart = present.getEvbezaInfo(deviceId);
            List<PyroInputBean> inputList = depart.getPyroInputBeans();
            // Every input with a matching reference is updated, not just the first; a failed
            // result changes nothing and shows a toast.
            for (int i = 0; i < inputList.size(); i++) {
                PyroInputBean defend = inputList.get(i);
                if (defendId == defend.getReference()) {
                    defend.setByPass(byPassState);
                }
            }

            mainAdapter.notifyDataSetChanged();
        } else {
            showToast(R.string.hc_public_operational_fail);
        }

        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PyroInputStateEvent event) {
        // Unlike the result events, this one carries state pushed by the panel, so no waiting
        // dialog is dismissed and both bypass and value are overwritten.
        int byPass = event.byPass;
        int state = event.value;
        int defendId = event.reference;

        PyronixInfo depart = present.getEvbezaInfo(deviceId);
        List<PyroInputBean> inputList = depart.getPyroInputBeans();
        for (int i = 0; i < inputList.size(); i++) {
            PyroInputBean defend = inputList.get(i);
            if (defendId == defend.getReference()) {
                defend.setByPass(byPass);
                defend.setValue(state);
            }
        }

        mainAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PyroOutputResultEvent event) {
        dismissWaitingDialog();

        if (event.success) {
            int status = event.status;
            int reference = event.reference;
            PyronixInfo depart = present.getEvbezaInfo(deviceId);
            List<PyroOutputInfo> outputList = depart.getPyroOutputInfos();
            for (int i = 0; i < outputList.size(); i++) {
                PyroOutputInfo output = outputList.get(i);
                if (reference == output.getReference()) {
                    // Status 0 maps to "Off"; every other status maps to "On".
                    output.setStatus((status == 0) ? "Off" : "On");

                    // E.g. status 1, enable 1, value 1 and pulse 5 start a countdown of 5 for that
                    // output. A switch to "Off" with value 1 cancels any running countdown.
                    if (status == 1 && output.getEnable() == 1 && output.getValue() == 1) {
                        present.controlOutput(reference, output.getPulse());
                    } else if (TextUtils.equals(output.getStatus(), "Off") && output.getValue() == 1) {
                        present.cache.cancelCountDown(present.deviceId, reference);
                    }
                }
            }

            outputAdapter.notifyDataSetChanged();
        } else {
            showToast(R.string.hc_public_operational_fail);
        }

        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PyroEvent event) {
        // Any PyroEvent only redraws the output grid.
        outputAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View group, int child, long l) {
        List<PyroOutputInfo> outputList = present.getEvbezaInfo(deviceId).getPyroOutputInfos();

        // The fourth cell (position 3) opens the full output list when there are more than four
        // outputs. With exactly four it switches output four like any other cell.
        if (child == 3) {
            if (outputList.size() > 4) {
                OblatixLog.log(new AnalyticsEvent(170010));
                Intent outputIntent = new Intent(this, EvbezaOutputListActivity.class);
                outputIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                startActivity(outputIntent);
            } else {
                toggleOutput(outputList.get(child));
            }
        } else {
            toggleOutput(outputList.get(child));
        }
    }

    private void toggleOutput(PyroOutputInfo output) {
        // Shown here before the request; the PyroOutputResultEvent handler dismisses it.
        showWaitingDialog();

        OblatixLog.log(new AnalyticsEvent(170008));

        // "On" requests 0; any other status, null included, requests 1.
        if (TextUtils.equals(output.getStatus(), "On")) {
            present.setOutputState(deviceId, output.getReference(), 0);
        } else {
            present.setOutputState(deviceId, output.getReference(), 1);
        }
    }

    @Override
    public void onBackPressed() {
        // The panel session is dropped before the page closes.
        present.refreshInfo();
        super.onBackPressed();
    }
}
