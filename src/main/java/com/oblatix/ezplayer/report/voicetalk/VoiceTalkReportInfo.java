package com.oblatix.ezplayer.report.voicetalk;

import com.oblatix.ezplayer.common.Const;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.report.ReportInfo;
import com.oblatix.ezplayer.report.Serializable;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of a two-way talk: the common entry (the talk's root statistics with the app's and
 * device's fields) and one entry per sub-statistics JSON, in the order given.
 */
public class VoiceTalkReportInfo extends ReportInfo {
    @Serializable(name = "systemName")
    public String systemName = "app_video_talk_master";
    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();
    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();
    @Serializable(name = "sn")
    public String deviceSerial = "";
    /** Base of the common entry; not a field of its own. */
    public String rootStaticJson;
    private final List<String> subStatistics = new ArrayList<>();

    public void addVoiceTalkInfo(String[] jsons) {
        if (jsons == null) {
            return;
        }
        for (String json : jsons) {
            subStatistics.add(json);
        }
    }

    public String[] getAllJSONString() {
        String[] logs = new String[subStatistics.size() + 1];
        logs[0] = getJSONString(rootStaticJson, VoiceTalkReportInfo.class);
        for (int i = 0; i < subStatistics.size(); i++) {
            logs[i + 1] = subStatistics.get(i);
        }
        return logs;
    }
}
