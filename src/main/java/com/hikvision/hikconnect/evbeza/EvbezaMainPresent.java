/*
 * Connects the panel page to the PyroClientManager singleton. It forwards bypass, output and
 * countdown commands, and turns messages posted to messageHandler into view calls. Message 0 shows
 * the info and restarts output countdowns; 1 shows a failure; the other known codes redraw the
 * list, some with a toast or a dialog. infoLoaded records whether the last outcome was a load or a
 * failure, and the activity reads it in onNewIntent.
 */
package com.hikvision.hikconnect.evbeza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.videogo.app.BasePresenter;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.PyroClientManager;
import unnamed.R;

public class EvbezaMainPresent
        extends BasePresenter
        implements EvbezaMainContact.Present {

    String deviceId;
    /**
     * The singleton's shared state means every page for this device reads the same connection and
     * info through it.
     */
    PyroClientManager cache = PyroClientManager.getInstance();
    Context context;
    EvbezaMainContact.EvbezaMainView view;

    /**
     * True after message 0 and false after message 1.
     */
    boolean infoLoaded;

    public EvbezaMainPresent(EvbezaMainContact.EvbezaMainView view, Context context, String deviceId) {
        super(view);
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages and nulling the handler stops a pending panel message from
        // reaching a destroyed view.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    /**
     * 设置防区旁路
     */
    public final void setInputBypass(String deviceId, int reference, int byPass) {
        // The waiting dialog opens before the command; the activity closes it when the bypass
        // result event arrives.
        view.showWaitingDialog();
        cache.setChannelValue(deviceId, reference, byPass);
    }

    /**
     * 获取设备信息
     */
    public final PyronixInfo getEvbezaInfo(String deviceId) {
        return cache.getEvbezaInfo(deviceId);
    }

    /**
     * 设置输出状态
     */
    public final void setOutputState(String deviceId, int reference, int state) {
        // No waiting dialog here; toggleOutput in the activity shows it.
        cache.setChannelOption(deviceId, reference, state);
    }

    public final void controlOutput(int reference, int countDown) {
        cache.startCountDown(deviceId, reference, countDown);
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            // The info is fetched for every message before dispatch, even for code 1, which does
            // not use it.
            PyronixInfo evbezaInfo = cache.getEvbezaInfo(deviceId);

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    infoLoaded = true;
                    view.showInfo(evbezaInfo);
                    List<PyroOutputInfo> outputInfoList = evbezaInfo.getPyroOutputInfos();
                    for (PyroOutputInfo output : outputInfoList) {
                        // On load, an output that is already "On", enabled and of value 1 restarts
                        // its countdown, e.g. pulse 30 starts a countdown of 30 and sets its count
                        // to 30.
                        if (TextUtils.equals(output.getStatus(), "On") && output.getEnable() == 1 && output.getValue() == 1) {
                            controlOutput(output.getReference(), output.getPulse());
                            output.setCountDown(output.getPulse());
                        }
                    }
                    return;
                case 1:
                    infoLoaded = false;
                    // msg.obj must be the failure code String that showLoadFailure switches on.
                    view.showLoadFailure((String) msg.obj);
                    return;
                case 2:
                    view.refreshList(evbezaInfo);
                    return;
                case 3:
                    view.refreshList(evbezaInfo);
                    // Codes 3 and 5 redraw and then show the operation-failed toast.
                    Utils.showToast(context, R.string.hc_public_operational_fail);
                    return;
                case 4:
                    view.refreshList(evbezaInfo);
                    return;
                case 5:
                    view.refreshList(evbezaInfo);
                    Utils.showToast(context, R.string.hc_public_operational_fail);
                    return;
                case 11:
                    view.refreshList(evbezaInfo);
                    return;
                case 12:
                    view.refreshList(evbezaInfo);
                    return;
                case 13:
                    view.refreshList(evbezaInfo);
                    return;
                case 14:
                    view.refreshList(evbezaInfo);
                    return;
                case 15:
                    view.refreshList(evbezaInfo);
                    return;
                case 16:
                    view.refreshList(evbezaInfo);
                    // Code 16 redraws and then shows the set-canceled dialog.
                    view.showSetCanceled();
                    return;
                // Any other code is ignored.
                default:
                    break;
            }
        }
    };

    public final void refreshInfo() {
        // Only disconnects the device's session; nothing here reconnects it.
        cache.disconnect(deviceId);
    }
}
