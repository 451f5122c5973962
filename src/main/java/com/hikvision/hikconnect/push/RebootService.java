/*
 * Does its work once per start intent on IntentService's worker thread. It touches LocalInfo first
 * and acts only when the network is available. It calls LogoutTask.create().remote() and
 * afterwards logs if LocalInfo reports a logged-in state. A VideoGoNetSDKException from that call
 * is logged and printed, and without a network nothing is done.
 */
package com.hikvision.hikconnect.push;

import android.app.IntentService;
import android.content.Intent;

import com.videogo.common.NetworkManager;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.LocalInfo;
import unnamed.LogoutTask;
import unnamed.Logger;

public class RebootService extends IntentService {

  private final static String LOGTAG = Logger.getTag(RebootService.class);

  public RebootService() {
    super("RebootService");
  }

  @Override protected void onHandleIntent(Intent intent) {
    LocalInfo.getInstance();
    Logger.logError(LOGTAG, "reboot start push");
    if (NetworkManager.getInstance().getNetworkInfo().available) {
      try {
        // This runs on the IntentService worker thread, off the main thread.
        LogoutTask.create().remote();
        if (LocalInfo.isLoggedIn()) {
          Logger.logError(LOGTAG, "reboot to start push login OK");
        }
      } catch (VideoGoNetSDKException e) {
        Logger.logError(LOGTAG, "login failed");
        e.printStackTrace();
      }
    }
  }
}
