/*
 * Accumulates a live-preview report. The constructor takes a snapshot of the network, NAT, time
 * zone, date and device model, and setters record play mode, play window, quality and timings.
 * Most setters keep only the first value they receive, so later calls on the same report are
 * ignored. addSubReportInfo turns raw JSON strings into RealPlayInfo entries, and getAllJSONString
 * emits the root JSON followed by one string per entry. clone copies the scalar fields but starts
 * with an empty entry list, so a copy carries the shared context without the earlier entries.
 */
package com.oblatix.ezplayer.report.realplay;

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

public class RealPlayReportInfo extends ReportInfo implements PlayerReportInfo, Cloneable {

    public static final String TAG = "RealPlayReportInfo";
    //上报类型 应用唯一标识符
    @Serializable(name = "systemName")
    public String systemName = "app_video_preview_master";

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();
    //客户端版本号
    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();
    //客户端id
    @Serializable(name = "hc")
    public String hardwareCode = GlobalHolder.globalParam.getHardwareCode();

    @Serializable(name = "sn")
    public String deviceSN = "";
    //通道号
    @Serializable(name = "cn")
    public int deviceChannel;
    //上报类型 网络类型
    @Serializable(name = "netType")
    public String netType = "0";
    //上报类型 运营商
    @Serializable(name = "isp")
    public int netISP = 0;

    @Serializable(name = "net")
    public int net;
    //上报类型 公网ip
    @Serializable(name = "ip")
    public String netIP;
    //客户端nat类型
    @Serializable(name = "cnt")
    public int clientNatType;
    //设备nat类型
    @Serializable(name = "dnt")
    public int deviceNatType;
    //网络状态
    @Serializable(name = "netStatus")
    public int netStatus;
    //本次realplay是选择的视频质量
    @Serializable(name = "vc")
    private int inputVc = -1;
    //目前试看的设备视频质量
    @Serializable(name = "vl")
    public int videoLevel = 3;

    @Serializable(name = "start_d")
    private String startDate;
    //时区
    @Serializable(name = "time_zone")
    private String timeZone;

    @Serializable(name = "isUserExit")
    public int isUserExit = 1;
    //用户id
    @Serializable(name = "userId")
    private String userId = GlobalHolder.globalParam.getUserId();
    @Serializable(name = "model")
    private String model = Build.MODEL;
    //连接方式
    @Serializable(name = "pm")
    private int playMode;
    //播放窗口
    @Serializable(name = "pw")
    private int playWindow;

    //计时开始时间
    @Serializable(name = "start_t")
    private long startTime;
    //计时结束时间
    @Serializable(name = "stop_t")
    private long stopTime;

    @Serializable(name = "start_u")
    private long userStartTime;

    /**
     * Raw JSON passed to getJSONString to build element 0 of getAllJSONString.
     */
    private String mRootStaticJson;
    /**
     * Starts empty and is never null; clone gives each copy its own fresh list so copies do not
     * share entries.
     */
    private List<RealPlayInfo> mRealPlayInfoList = new ArrayList<>();


    public RealPlayReportInfo() {
        NetworkInfo networkInfo = NetworkHelper.getInstance().getCurrent();
        if (networkInfo.isAvailable()) {
            net = networkInfo.isMobile() ? 1 : 0;
            netType = (net != 0 ? networkInfo.getSubTypeName() : "0");
            netISP = networkInfo.getIsp();
        }
        netIP = NatInfoHelper.getInstance().getNatIp();
        clientNatType = StreamClientManager.getInstance().getCurrentNatType();
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // Rewrites a short zone name such as "GMT+08:00" as "UTC+08:00"; named zones without "GMT"
        // are left unchanged.
        timeZone = timeZone.replaceAll("GMT", "UTC");
        startDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        model = Build.MODEL;
    }

    /**
     * The first call wins: a nonzero userStartTime means it was already stamped, so repeated calls
     * keep the earliest time. setStartTime and setStopTime follow the same rule.
     */
    public void setUserStartTime() {
        if (userStartTime != 0) {
            return;
        }
        userStartTime = System.currentTimeMillis();
    }

    @Override
    public void setStartTime() {
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void setStopTime() {
        if (stopTime != 0) {
            return;
        }
        stopTime = System.currentTimeMillis();
    }

    /**
     * Reverses the incoming scale: 0 becomes 2, 1 stays 1, 2 becomes 0, and anything else, such as
     * 5 or -1, becomes 3.
     */
    public void setVideoLevel(int videoLevel) {
        switch (videoLevel) {
            case 0:
                this.videoLevel = 2;
                break;
            case 1:
                this.videoLevel = 1;
                break;
            case 2:
                this.videoLevel = 0;
                break;
            default:
                this.videoLevel = 3;
                break;
        }
    }

    public int getInputVc() {
        return inputVc;
    }

    @Override
    public void setInputVc(int inputVc) {
        if (this.inputVc != -1) {
            return;
        }
        this.inputVc = inputVc;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * 0 also means "unset", so passing 0 leaves the field open for a later nonzero value, while a
     * nonzero mode is fixed from then on; setPlayWindow works the same way.
     */
    public void setPlayMode(int playMode) {
        if (this.playMode != 0) {
            return;
        }
        this.playMode = playMode;
    }

    public int getPlayWindow() {
        return playWindow;
    }

    public void setPlayWindow(int playWindow) {
        if (this.playWindow != 0) {
            return;
        }
        this.playWindow = playWindow;
    }

    @Override
    public void addSubReportInfo(String[] value) {
        // A null array adds nothing. Each element, including a null one, becomes its own
        // RealPlayInfo entry in the order given.
        if (value == null) return;
        for (String json : value) {
            addRealPlayInfo(json);
        }
    }

    private void addRealPlayInfo(String json) {
        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.setSubStatisticsJson(json);
        mRealPlayInfoList.add(realPlayInfo);
    }

    public String getRootStaticJson() {
        return mRootStaticJson;
    }

    public void setRootStaticJson(String rootStaticJson) {
        this.mRootStaticJson = rootStaticJson;
    }

    //格式为 第一个是上报的根目录json，后面是次级内容json
    public String[] getAllJSONString() {
        // Slot 0 holds the root report and slots 1 to n hold the sub-entries, so two entries give
        // an array of length 3.
        String[] jsonString = new String[mRealPlayInfoList.size() + 1];

        String rootString = getJSONString(mRootStaticJson);
        LogHelper.d(TAG, "预览公共信息:" + rootString);
        jsonString[0] = rootString;

        for (int i = 0; i < mRealPlayInfoList.size(); i++) {
            RealPlayInfo realPlayInfo = mRealPlayInfoList.get(i);
            // Each entry is serialized with the JSON string it stored, in the same way the root
            // uses mRootStaticJson.
            String subString = realPlayInfo.getJSONString(realPlayInfo.getSubStatisticsJson());
            LogHelper.d(TAG, "预览播放信息:" + subString);
            jsonString[i + 1] = subString;
        }
        return jsonString;
    }

    //clone时mRealPlayInfoList 清空
    @Override
    public RealPlayReportInfo clone() {
        // super.clone copies fields shallowly, so the list is replaced; otherwise the copy and the
        // original would add to one shared list.
        try {
            RealPlayReportInfo clone = (RealPlayReportInfo) super.clone();
            clone.mRealPlayInfoList = new ArrayList<>();
            return clone;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
