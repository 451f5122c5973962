/*
 * Collects the common statistics for one playback session. Network, NAT, user, time zone, date and
 * device model are captured once in the constructor, while the start time, stop time and input
 * codec keep only their first written value. Each JSON string passed to addSubReportInfo becomes a
 * PlayBackInfo. getAllJSONString emits the common record first, then one string per sub-record in
 * the order they were added. clone copies the fields but gives the copy an empty sub-record list.
 */
package com.oblatix.ezplayer.report.playback;

import android.os.Build;
import android.text.format.DateFormat;

import com.oblatix.ezplayer.common.Const;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.NatInfoHelper;
import com.oblatix.ezplayer.common.NetworkHelper;
import com.oblatix.ezplayer.common.NetworkInfo;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.report.PlayerReportInfo;
import com.oblatix.ezplayer.report.ReportInfo;
import com.oblatix.ezplayer.report.Serializable;
import com.oblatix.ezplayer.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 回放 公共数据统计
 */
public class PlayBackReportInfo extends ReportInfo implements PlayerReportInfo,Cloneable {
    private final static String TAG = "PlayBackReportInfo";
    @Serializable(name = "systemName")
    public String systemName = "app_video_playback_master";
    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();// 客户端类型
    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName(); // 客户端版本号
    @Serializable(name = "time_zone")
    private String timeZone; // 数据采集时区
    @Serializable(name = "hc")
    public String hardwareCode = GlobalHolder.globalParam.getHardwareCode();
    @Serializable(name = "sn")
    public String deviceSN = "";
    @Serializable(name = "userId")
    private String userId;
    @Serializable(name = "start_t")
    private long startTime;//开始播放时间
    @Serializable(name = "stop_t")
    private long stopTime;

    /**
     * -1 marks the value as unset; setInputVc accepts only the first value written.
     */
    @Serializable(name = "vc")
    private int inputVc = -1;//输入制定码流
    @Serializable(name="start_d")
    private String startDate;
    @Serializable(name="model")
    private String model;

    @Serializable(name = "netType")
    public String netType = "0";
    @Serializable(name = "net")
    public int net;  // 是否是移动网络，1：移动；0：非移动
    @Serializable(name = "isp")
    public int netISP;
    @Serializable(name = "ip")
    public String netIP;
    @Serializable(name = "cnt")
    public int clientNatType;

    @Serializable(name = "dnt")
    public int deviceNatType;
    @Serializable(name = "pbp")
    public int playBackPath;// 回放播放路径
    @Serializable(name = "cn")
    public int deviceChannel;

    /**
     * Each entry wraps one JSON string from addSubReportInfo, kept in insertion order.
     */
    private List<PlayBackInfo> mPlayBackInfoList;
    /**
     * Used as the base JSON when the common record is serialized in getAllJSONString.
     */
    private String mRootStaticJson;

    public PlayBackReportInfo() {
        userId = GlobalHolder.globalParam.getUserId();
        mPlayBackInfoList = new ArrayList<PlayBackInfo>();

        NetworkInfo networkInfo = NetworkHelper.getInstance().getCurrent();
        // If no network is available, net, netType and netISP keep their defaults of 0, "0" and 0.
        // On a non-mobile network netType also stays "0".
        if(networkInfo.isAvailable()) {
            net = networkInfo.isMobile() ? 1 : 0;
            netType = net == 1 ? networkInfo.getSubTypeName() : "0";
            netISP = networkInfo.getIsp();
        }

        netIP = NatInfoHelper.getInstance().getNatIp();
        clientNatType = StreamClientManager.getInstance().getCurrentNatType();

        // Uses the short standard-time name of the default zone with GMT renamed, so "GMT+08:00"
        // is reported as "UTC+08:00".
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        timeZone=timeZone.replaceAll("GMT","UTC");

        // Only the construction day is recorded here; the exact times come from setStartTime and
        // setStopTime.
        startDate=DateFormat.format("yyyy-MM-dd",System.currentTimeMillis()).toString();

        model=Build.MODEL;

    }


    @Override
    public void setStartTime() {
        // A value of 0 means unset, so later calls keep the first timestamp. setStopTime follows
        // the same rule.
        if(startTime != 0) {
            return;
        }
        startTime=System.currentTimeMillis();
    }

    @Override
    public void setStopTime() {
        if(stopTime != 0) {
            return;
        }
        stopTime=System.currentTimeMillis();
    }

    public int getInputVc() {
        return inputVc;
    }

    // 只在首次设置时生效
    @Override
    public void setInputVc(int vc) {
        if(inputVc != -1) {
            return;
        }
        inputVc=vc;
    }

    @Override
    public void addSubReportInfo(String[] jsons) {
        // A null array is ignored, but null elements inside it are still added as records.
        if(jsons == null) {
            return;
        }

        for(String json : jsons) {
            addPlayBackInfo(json);
        }
    }

    private void addPlayBackInfo(String json) {
        PlayBackInfo playBackInfo=new PlayBackInfo();
        playBackInfo.setSubStatisticsJson(json);
        mPlayBackInfoList.add(playBackInfo);
    }

    public String getRootStaticJson() {
        return mRootStaticJson;
    }

    public void setRootStaticJson(String mRootStaticJson) {
        this.mRootStaticJson = mRootStaticJson;
    }

    public String[] getAllJSONString() {
        // The array has one slot more than there are sub-records, because index 0 holds the common
        // record; with two sub-records it has three entries.
        String[] playLogs=new String[mPlayBackInfoList.size() + 1];

        String commPlayLog=getJSONString(mRootStaticJson, PlayBackReportInfo.class);
        LogHelper.d(TAG, "回放公共信息:" + commPlayLog);

        playLogs[0]=commPlayLog;
        for(int i=0; i<mPlayBackInfoList.size(); ++i) {
            PlayBackInfo playBackInfo=mPlayBackInfoList.get(i);
            String playLog=playBackInfo.getJSONString(playBackInfo.getSubStatisticsJson(),PlayBackInfo.class);

            LogHelper.d(TAG, "回放播放信息:" + playLog);

            playLogs[i + 1]=playLog;
        }

        return playLogs;
    }

    @Override
    public PlayBackReportInfo clone() {
        try {
            // super.clone copies the fields shallowly, so the list is replaced to stop the copy
            // from sharing sub-records with the original.
            PlayBackReportInfo cloneInfo= (PlayBackReportInfo)super.clone();
            cloneInfo.mPlayBackInfoList = new ArrayList<PlayBackInfo>();
            return cloneInfo;
        }catch (CloneNotSupportedException e) {
            // Returns null instead of propagating the exception.
            return null;
        }
    }

}
