package com.oblatix.ezplayer.voicetalk

import com.oblatix.ezplayer.player.IStreamer

/**
 * A streamer that adds microphone, volume, speaker and push-to-talk button control.
 */
interface IVoiceTalk: IStreamer {
    /**
     * 打开或关闭麦克风
     */
    fun setVoiceTalkMicrophone(open: Boolean)

    /**
     * 音量调节
     * @param volume 音量值
     */
    fun setVoiceVolume(volume: Int)

    /**
     * 打开/关闭耳机或扬声器
     */
    fun setSpeakerPhoneOn(isOpen: Boolean)

    /**
     * 更新对讲按下状态(仅对 type=3[按下说话，放开停止] 生效)
     * @param pressed 是否按下
     */
    fun setVoiceTalkStatus(pressed: Boolean)
}
