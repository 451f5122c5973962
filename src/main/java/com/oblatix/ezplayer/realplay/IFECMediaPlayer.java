package com.oblatix.ezplayer.realplay;

import com.oblatix.player.EZFECMediaPlayer;

/** The fisheye (FEC) view of a play: it shows the native FEC player on its own surface. */
public interface IFECMediaPlayer {

    /** playType: 1 live view, 2 playback. */
    void setEZFECMediaPlayer(EZFECMediaPlayer player, int playType);

    void setAbort();

    void setPlaySurface(Object surface);
}
