/*
 * Holds one per-playback detail record: client type and version fields marked for serialization,
 * plus a raw JSON string that PlayBackReportInfo attaches and later passes to getJSONString as the
 * base.
 */
package com.oblatix.ezplayer.report.playback;

import com.oblatix.ezplayer.common.Const;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.report.ReportInfo;
import com.oblatix.ezplayer.report.Serializable;

// 回放播放详情统计Info
public class PlayBackInfo extends ReportInfo {
    @Serializable(name="clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();// 客户端类型
    @Serializable(name="clnver")
    public String clnver = Const.getVersionName(); // 客户端版本号

    private String mSubStatisticsJson;

    public String getSubStatisticsJson() {
        return mSubStatisticsJson;
    }

    public void setSubStatisticsJson(String mSubStatisticsJson) {
        this.mSubStatisticsJson = mSubStatisticsJson;
    }
}
