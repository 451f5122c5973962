/*
 * Adds reporting hooks to the player contract: a readable play-type label, the live-play report
 * record, an attached FEC player, and the play mode and window count kept for reports.
 */
package com.oblatix.ezplayer.realplay;

import com.oblatix.ezplayer.player.IPlayer;
import com.oblatix.ezplayer.report.realplay.RealPlayReportInfo;

public interface IMediaPlayer extends IPlayer {

    String getPlayTypeString();

    RealPlayReportInfo getRealPlayReportInfo();

    /**
     * 设置FECMediaPlayer
     */
    void setFECMediaPlayer(IFECMediaPlayer fecMediaPlayer);
    /**
     * 设置播放方式和窗口信息
     * @param playMode 播放方式
     * @param playWindow 窗口数
     */
    void setPlayModeAndWindow(int playMode,int playWindow);

}
