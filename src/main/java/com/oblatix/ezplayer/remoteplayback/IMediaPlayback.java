/*
 * Playback player contract layered on IPlayer: a caller configures device, camera and the
 * playback, local and cloud file lists, then controls the session through speed changes, cloud
 * seeks, pause and resume.
 */
package com.oblatix.ezplayer.remoteplayback;

import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.player.IPlayer;
import com.oblatix.ezplayer.realplay.IFECMediaPlayer;
import com.oblatix.ezplayer.report.playback.PlayBackReportInfo;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

public interface IMediaPlayback extends IPlayer {

    int getStartTimeOffset();

    int getStopTimeOffset();

    void setDeviceCamera(DeviceParam deviceInfo, CameraParam cameraInfo, int talkModel, DeviceParam tempDeviceInfo);

    /**
     * Receives the playback file together with separate local and cloud file lists in one call.
     */
    void setFileInfo(RemotePlayBackFile info, List<RemoteFileInfo> localFileInfos, List<CloudFile> mCloudFileInfos);

    void setFECMediaPlayer(IFECMediaPlayer mp);

    String getPlayTypeString();

    //查询云端文件
    int searchCloudFileInfo(CloudFile info, String deviceSerial, int localInfo);

    PlayBackReportInfo getPlayBackReportInfo();

    boolean adjustPlaySpeed(float fSpeed);

    /**
     * Seek, pause and resume report failure by throwing PlayerException, while adjustPlaySpeed
     * reports it through its boolean result.
     */
    void seekCloudPlayback(Calendar c) throws PlayerException;

    void pause() throws PlayerException;

    void resume() throws PlayerException;
}
