package com.oblatix.ezplayer.report;

/**
 * 实时预览和回放 公共数据统计
 */
public interface PlayerReportInfo {

    // 开始播放的时间戳
    public void setStartTime();

    // 停止播放的时间戳
    public void setStopTime();


    // 输入视频编码
    public void setInputVc(int vc);

    // 为公共Json字段添加子字段
    public void addSubReportInfo(String[] jsons);
}
