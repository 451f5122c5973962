/*
 * Plays a device channel live. setDeviceCamera copies device and camera facts into a report
 * record. start checks the network, builds the core player, waits out any P2P preview, picks the
 * decoder and starts playing. createEZMediaPlayer logs in to the device first for local devices or
 * devices with saved credentials. The shared flag stopStatus is checked after each blocking step
 * so that a stop during start ends it early. stop halts the core player, logs out and hands a copy
 * of the statistics to a background task for reporting. onDetailError restarts playback at video
 * level 2 for a set of error codes.
 */
package com.oblatix.ezplayer.realplay;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.InitParamConverter;
import com.oblatix.ezplayer.common.NetworkHelper;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.log.app.AppLocalPlayEvent;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.player.Player;
import com.oblatix.ezplayer.report.realplay.RealPlayReportInfo;
import com.oblatix.ezplayer.utils.LogHelper;
import com.oblatix.ezplayer.utils.Utils;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;

import java.util.Calendar;

import org.json.JSONObject;

public class MediaPlayer extends Player implements IMediaPlayer {

  private static final String TAG = "MediaPlayer-JAVA";

  /**
   * Set in setDeviceCamera; when true, a non-local device goes through the login path in
   * createEZMediaPlayer instead of the cloud path.
   */
  private boolean isLoginDevice;
  /**
   * One record is reused across plays: start stamps it, failure and stop update it, and
   * getPlayStatistics reports a clone of it.
   */
  private RealPlayReportInfo mRealPlayReportInfo = null;

  public MediaPlayer(Context context) {
    super(context, 1);
    mRealPlayReportInfo = new RealPlayReportInfo();
  }

  /**
   * 设置FECMediaPlayer
   */
  @Override
  public void setFECMediaPlayer(IFECMediaPlayer fecMediaPlayer) {
    this.fecMediaPlayer = fecMediaPlayer;
  }

  @Override
  public void setDeviceCamera(DeviceParam deviceParam, CameraParam cameraParam) {
    super.setDeviceCamera(deviceParam, cameraParam);
    this.isLoginDevice = deviceParam.getHasLoginNameAndPassword();


    // Filled here so the report already carries NAT type, serial, channel and video level before
    // start.
    mRealPlayReportInfo.deviceNatType = deviceParam.getNetType();

    mRealPlayReportInfo.deviceSN = cameraParam.getDeviceSerial();
    mRealPlayReportInfo.deviceChannel = cameraParam.getChannelNo();
    mRealPlayReportInfo.setVideoLevel(cameraParam.getVideoLevel());
  }

  @Override
  public boolean onDetailError(int errorCode) {
    // For example, code 330023 while sdkInitParam.iStreamType is 2 sets video level 2, sends
    // message 115 with 2 and 1, queues restart on playExecutor and returns true. With any other
    // stream type, or a null sdkInitParam, the code goes to Player's handling.
    switch (errorCode) {
      case 245451:
      case 330023:
      case 330028:
      case 330029:
      case 330091:
      case 330404:
      case 330410:
      case 330416:
      case 380053:

        // 出现这些错误时切换清晰度后重新播放
        if (sdkInitParam != null && sdkInitParam.iStreamType == 2) {
          cameraInfo.setVideoLevel(2);
          sendMessage(115, 2, 1);
          playExecutor.execute(this::restart);
          return true;
        }
        break;
      default:
        break;
    }
    return super.onDetailError(errorCode);
  }

  @Override
  public void sendPlayFailMsg(int player_errorCode) {
    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo());
    // Only NetSDK playback keeps the event, marked with result 1 and the player error; otherwise
    // the event reference is cleared.
    if (isPlayByNetSDK()) {
      if (appLocalPlayEvent != null) {
        appLocalPlayEvent.resultCode = 1;
        appLocalPlayEvent.error = player_errorCode;
      }
    } else {
      appLocalPlayEvent = null;
    }
    // Records the end of play in the report with isUserExit set to 0 before sending message 105
    // with the error code.
    setAbort();
    mRealPlayReportInfo.setStopTime();
    mRealPlayReportInfo.isUserExit = 0;
    sendMessage(105, player_errorCode);
    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " sendPlayFailMsg:" + player_errorCode);
  }

  private void createEZMediaPlayer() throws PlayerException {
    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " createEZMediaPlayer, LastLoginStatus:" + deviceInfo.getLastLoginStatus());

    // Cleared first so that a local login that throws leaves sdkInitParam null rather than holding
    // the previous play's value.
    sdkInitParam = null;
    if (deviceInfo.isLocal() || isLoginDevice) {
      int iUserID = -1;

      // A failed login on a local device is rethrown and aborts start. For a credential device a
      // failure is only printed, iUserID stays -1 and the converted params are used unchanged.
      // Login is tried only if the last login succeeded; otherwise checkLoginDevice runs.
      if (deviceInfo.isLocal()) {
        try {
          iUserID = deviceInfo.login();
          isLoginedDevice = true;
        } catch (PlayerException e) {
          LogHelper.w(TAG, e);
          throw e;
        }

      } else if (isLoginDevice) {
        if (deviceInfo.getLastLoginStatus()) {
          try {
            iUserID = deviceInfo.login();
            isLoginedDevice = true;
          } catch (PlayerException e) {
            e.printStackTrace();
          }
        } else {
          checkLoginDevice();
        }
      }

      sdkInitParam = InitParamConverter.convertStreamInitParam(deviceInfo, cameraInfo, 0);

      // Only a successful login fills the NetSDK fields. A local device uses the channel directly,
      // while others map it through getLanChannelNo.
      if (iUserID >= 0) {
        sdkInitParam.iNetSDKUserId = iUserID;
        sdkInitParam.iChannelNumber = getChannelNo();
        sdkInitParam.iNetSDKChannelNumber = deviceInfo.isLocal() ? getChannelNo() : deviceInfo.getLanChannelNo(getChannelNo(), isIPChan);
      }
    } else {
      // 云登录流程

      sdkInitParam = InitParamConverter.convertStreamInitParam(deviceInfo, cameraInfo, 0);
    }
    // A stop may arrive while login is blocking; the login is then undone and no core player is
    // created.
    if (stopStatus) {
      if (isLoginedDevice) {
        deviceInfo.logout();
        isLoginedDevice = false;
      }
      return;
    }

    LogHelper.d(TAG, () -> "sdkInitParam " + sdkInitParam + " " + deviceInfo.getDeviceSerial() + "-" + cameraInfo.getChannelNo());
    // With an FEC player attached, the core player is built as an EZFECMediaPlayer and handed to
    // that player too, so both hold the same instance.
    if (fecMediaPlayer != null) {
      final EZFECMediaPlayer ezMediaPlayer = new EZFECMediaPlayer(this.streamClientManager.getEzStreamClientManager(), sdkInitParam);
      setEzMediaPlayer(ezMediaPlayer);
      fecMediaPlayer.setEZFECMediaPlayer(ezMediaPlayer, 1);
    } else {
      setEzMediaPlayer(new EZMediaPlayer(this.streamClientManager.getEzStreamClientManager(), sdkInitParam));
    }

    // An empty password leaves the secret key unset.
    if (!TextUtils.isEmpty(deviceInfo.getPassword())) {
      getEzMediaPlayer().setSecretKey(deviceInfo.getPassword());
    }
  }

  @Override
  public synchronized void start() throws PlayerException {
    // start and stop are synchronized, and stopStatus is checked again after createEZMediaPlayer
    // and setHard because both can block.
    if (stopStatus) {
      return;
    }

    // With no network, start throws 400012 before touching the report record or sending any
    // message.
    if (!NetworkHelper.getInstance().isAvailable()) {
      throw new PlayerException(400012);
    }

    mRealPlayReportInfo.setStartTime();
    LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay time:" + System.currentTimeMillis());

    sendMessage(102, 0);
    createEZMediaPlayer();
    if (stopStatus) {
      return;
    }

    // The local-play event exists only when a NetSDK user ID was set; its first argument is 1 for
    // local devices and 3 otherwise.
    if (sdkInitParam.iNetSDKUserId >= 0) {
      appLocalPlayEvent = new AppLocalPlayEvent(deviceInfo.isLocal() ? 1 : 3,
          getDeviceID(), getChannelNo(), getScreenCount());
    }

    checkP2PPreviewing();

    boolean hardFirst = false;
    // The global hard-decode preference applies only to local devices or when talk states exist;
    // otherwise decoding starts with hard set to false.
    if (deviceInfo.isLocal() || !GlobalHolder.getTalkStates().isEmpty()) {
      hardFirst = GlobalHolder.globalParam.getHardDecodeFirst();
    }

    getEzMediaPlayer().setHard(hardFirst);
    if (stopStatus) {
      return;
    }

    startPlayTime = SystemClock.elapsedRealtime();

    LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay core start");

    // Status 1 is set before the core player starts; stop reads it to mark an unfinished play in
    // the event.
    setPlayStatus(1);
    getEzMediaPlayer().start();

    setMakeKeyFrame();

    LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay done");
  }

  private void checkP2PPreviewing() {
    if (deviceInfo.isLocal()) {
      return;
    }

    // Waits at most 5 × 500 ms = 2.5 s while the same serial and channel are in a P2P preview. It
    // leaves early when the preview ends or a stop is requested, and an interrupt is only printed
    // before the loop goes on.
    for (int i = 0; i < 5 && !stopStatus; i++) {
      if (streamClientManager.isP2PPreviewing(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo())) {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " isP2PPreviewing waiting");
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      } else {
        break;
      }
    }
  }

  @Override
  public synchronized void stop() {
    if (getPlayStatus() == 1 && appLocalPlayEvent != null) {
      appLocalPlayEvent.resultCode = 1;
      appLocalPlayEvent.error = -2;
    }

    setPlayStatus(0);
    // Without a core player there is nothing to stop, so logout, statistics and event submission
    // are skipped after the status reset.
    if (getEzMediaPlayer() == null) {
      return;
    }

    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay");
    Calendar osdTime = getOSDTime();
    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay:" + (osdTime != null ? osdTime.toString() : "end"));

    getEzMediaPlayer().stop();
    if (isLoginedDevice) {
      deviceInfo.logout();
    }
    // Statistics must be read before the core player reference is cleared, since they come from
    // that player.
    getPlayStatistics(getEzMediaPlayer().getRootStatistics(), getEzMediaPlayer().getSubStatistics(), mRealPlayReportInfo, sdkInitParam);
    setEzMediaPlayer(null);

    submitAppLocalPlayEvent();
    super.stop();


    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay release");

  }

  private void getPlayStatistics(String rsp, String[] subArray, RealPlayReportInfo importantParams, final InitParam initParam) {
    // Copies the sub array and clones the report so that the background task works on a snapshot
    // while the shared record is reused by the next start.
    final String[] subRsp = new String[subArray != null ? subArray.length : 0];
    if (subArray != null) {
      System.arraycopy(subArray, 0, subRsp, 0, subArray.length);
    }
    final RealPlayReportInfo importantStatistics = importantParams.clone();
    GlobalHolder.getLocalExecutor().execute(() -> {
      // Only non-local devices are reported, and a null root statistics string skips the report
      // entirely.
      if (!deviceInfo.isLocal()) {
        if (rsp == null) {
          return;
        }
        importantStatistics.setStopTime();
        importantStatistics.setRootStaticJson(rsp);
        importantStatistics.addSubReportInfo(subRsp);
        importantStatistics.netStatus = NetworkHelper.getInstance().isAvailable() ? 1 : 0;
        OblatixLog.group(importantStatistics.getAllJSONString());

        // Each sub entry is sent by systemName. A direct entry with via 0 goes to the inner stream
        // and via 1 to the outer stream, while other via values are ignored. P2P and VTDU entries
        // map to their own functions, and other names are ignored. A bad JSON entry is logged, and
        // the loop continues with the next one.
        if (subRsp.length > 0) {
          for (String sub : subRsp) {
            try {
              JSONObject json = new JSONObject(sub);
              String systemName = json.optString("systemName");
              if ("app_video_preview_direct".equals(systemName)) {
                int via = json.optInt("via");
                if (via == 0 || via == 1) {
                  Utils.reportStreamError("business_real_play",
                      via == 0 ? "function_directInner_stream" : "function_directOuter_stream",
                      json, deviceInfo, initParam);
                }
              } else if ("app_video_preview_p2p".equals(systemName)) {
                Utils.reportStreamError("business_real_play", "function_p2p_stream", json, deviceInfo, initParam);
              } else if ("app_video_preview_vtdu".equals(systemName)) {
                Utils.reportStreamError("business_real_play", "function_vtdu_stream", json, deviceInfo, initParam);
              }
            } catch (Exception e) {
              LogHelper.w(TAG, e);
            }
          }
        }

      }
    });
  }

  @Override
  public RealPlayReportInfo getRealPlayReportInfo() {
    return mRealPlayReportInfo;
  }

  @Override
  public String getPlayTypeString() {
    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " getPlayType:" + getPlayType());
    // For example, a non-local device on stream type 2 gives "云-子-" followed by
    // Utils.getPlayTypeString's text. Before start, sdkInitParam is null and the stream part is
    // left out.
    String res = (deviceInfo.isLocal() ? "局域网-" : "云-");
    if (sdkInitParam != null) {
      res += (sdkInitParam.iStreamType == 2 ? "子-" : "主-");
    }

    res += Utils.getPlayTypeString(getPlayType(), sdkInitParam);

    return res;
  }

  /**
   * 设置播放方式和窗口信息
   *
   * @param playMode   播放方式
   * @param playWindow 窗口数
   */
  @Override
  public void setPlayModeAndWindow(int playMode, int playWindow) {
    // Both values are only stored on the report record for later reporting.
    mRealPlayReportInfo.setPlayMode(playMode);
    mRealPlayReportInfo.setPlayWindow(playWindow);

  }
}
