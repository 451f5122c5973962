// Stand-in for the native FEC media player (com.oblatix.player.EZFECMediaPlayer): it plays the
// same stand-in stream as EZMediaPlayer, and like it corrects and draws nothing.
package com.oblatix.player;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

public class EZFECMediaPlayer extends EZMediaPlayer {

    public EZFECMediaPlayer(EZStreamClientManager streamClientManager, InitParam param) {
        super(streamClientManager, param);
    }
}
