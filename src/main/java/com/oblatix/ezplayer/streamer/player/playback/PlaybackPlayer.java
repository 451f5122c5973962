/*
 * Declares what a playback player adds to Player: binding a device and camera with a forwarding
 * device, seeking in cloud playback, speed control, pause and resume, cloud-file search, supplying
 * local and cloud file lists, and exposing its report info. Asynchronous operations return a
 * Procedure typed by result and error; seek, pause and resume give Kotlin Unit or fail with a
 * PlayerException.
 */
package com.oblatix.ezplayer.streamer.player.playback;

import com.oblatix.ezplayer.error.NoException;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.procedure.Procedure;
import com.oblatix.ezplayer.report.playback.PlayBackReportInfo;
import com.oblatix.ezplayer.streamer.player.Player;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

public interface PlaybackPlayer extends Player {

    void setDeviceCamera(DeviceParam deviceParam, CameraParam cameraParam, int verifyCode, DeviceParam forwardDeviceParam);

    String getPlayTypeString();

    Procedure<Unit, PlayerException> seekCloudPlayback(Calendar c);

    int getStartTimeOffset();

    int getStopTimeOffset();

    /**
     * Yields a Boolean result and is typed with NoException, so it declares no failure case.
     */
    Procedure<Boolean, NoException> adjustPlaySpeed(float speed);

    Procedure<Unit, PlayerException> pause();

    Procedure<Unit, PlayerException> resume();

    int searchCloudFileInfo(CloudFile file, String url, int type);

    void setFileInfo(RemotePlayBackFile remoteFileInfo, List<RemoteFileInfo> mStreamFileList, List<CloudFile> cloudFiles);

    PlayBackReportInfo getPlayBackReportInfo();
}
