/*
 * Receives broadcasts and starts RebootService only when the action is BOOT_COMPLETED and
 * LocalInfo's bootStartEnabled flag is set. Any other action is ignored. Without a LocalInfo
 * instance it logs a warning and returns before reading the action.
 */
package com.hikvision.hikconnect.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LocalInfo;
import unnamed.Logger;

/**
 * This broadcast receiver starts RebootService after Android boot completed.
 *
 */
public class AndroidpnReceiver extends BroadcastReceiver {

    private static final String TAG = "AndroidpnReceiver";

    public AndroidpnReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalInfo localInfo = LocalInfo.getInstance();
        if (localInfo == null) {
            Logger.warn(TAG, "onReceive: localInfo == null ,return");
            return;
        }
        String action = intent.getAction();
        // The action is read again here rather than from action. Both give the same value, which
        // is only used for the log line.
        if (localInfo.bootStartEnabled && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Logger.logDebug(TAG, "system boot commplete action=" + String.valueOf(action));
            Intent service = new Intent(context, RebootService.class);
            context.startService(service);
        }
    }
}
