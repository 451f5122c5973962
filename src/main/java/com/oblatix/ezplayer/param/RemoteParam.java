package com.oblatix.ezplayer.param;

import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.model.PlayP2pConfigInfo;
import com.oblatix.ezplayer.param.model.PlaySystemConfig;

import java.util.List;

/**
 * The cloud calls the engine needs, made by the app (they block the calling thread).
 */
public abstract class RemoteParam {

    /** Stream tokens of the user, count of them. */
    public abstract List<String> getTokenList(int count) throws Exception;

    public abstract PlayP2pConfigInfo getP2pConfigInfo() throws Exception;

    public abstract void updateP2pInfo(String deviceSerial) throws Exception;

    /** Refreshes the camera's stream server (vtmIp, vtmPort). */
    public abstract void updateVtmInfo(String deviceSerial, int channelNo) throws Exception;

    public abstract String getCloudPlaybackTicket(String deviceSerial, int channelNo) throws Exception;

    public abstract void setVideoLevel(String cameraId, int videoLevel) throws PlayerException;

    public abstract void login() throws Exception;

    public abstract PlaySystemConfig getSystemConfigImpl() throws Exception;
}
