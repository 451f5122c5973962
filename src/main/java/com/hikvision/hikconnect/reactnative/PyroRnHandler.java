package com.hikvision.hikconnect.reactnative;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.react.bridge.Promise;
import com.videogo.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PyroClientManager;

/**
 * Settles the alarm panel bridge's promises from the panel client's messages: each call keeps its
 * promise under its tag until the panel answers it.
 */
public class PyroRnHandler extends Handler {

    public final HashMap<String, Promise> promiseContainer = new HashMap<>();
    private String panelId;

    public PyroRnHandler(Looper looper) {
        super(looper);
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // connected: the panel's areas, inputs and outputs
            case 0:
                resolve("connect", JsonUtils.toJson(PyroClientManager.getInstance().getEvbezaInfo(panelId)));
                break;
            // no connection, or it ended: every pending call fails with the panel's reason
            case 1:
                for (Promise promise : new ArrayList<>(promiseContainer.values())) {
                    promise.reject(new Exception(String.valueOf(msg.obj)));
                }
                promiseContainer.clear();
                break;
            // the areas changed: an arm or a disarm went through
            case 2:
                resolve("armArea", true);
                resolve("disarmArea", true);
                break;
            // true when the input's bypass is as asked
            case 6:
                resolve("omitInput", msg.obj);
                break;
            // the panel's password data kept in the cloud
            case 10:
                resolve("get_pwd", msg.obj);
                break;
            // true when the output is as asked
            case 17:
                resolve("turnOutput", msg.obj);
                break;
            default:
                break;
        }
    }

    private void resolve(String tag, Object value) {
        Promise promise = promiseContainer.remove(tag);
        if (promise != null) {
            promise.resolve(value);
        }
    }
}
