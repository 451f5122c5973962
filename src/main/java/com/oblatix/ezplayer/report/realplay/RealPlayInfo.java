/*
 * Holds one sub-entry of a real-play report. It captures the app type and version name when
 * created, and stores a raw statistics JSON string that RealPlayReportInfo passes to getJSONString
 * when it serializes the entry.
 */
package com.oblatix.ezplayer.report.realplay;

import com.oblatix.ezplayer.common.Const;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.report.ReportInfo;
import com.oblatix.ezplayer.report.Serializable;

public class RealPlayInfo extends ReportInfo {

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();

    private String mSubStatisticsJson;

    public String getSubStatisticsJson() {
        return mSubStatisticsJson;
    }

    public void setSubStatisticsJson(String statisticsJson) {
        this.mSubStatisticsJson = statisticsJson;
    }
}
