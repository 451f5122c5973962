// Stand-in for the PlayM4 play library's shared player (org.MediaPlayer.PlayM4.Player). The engine
// only asks it to stop the shared sound before a talk, and the quit lets it go; the stand-in plays
// no sound and holds nothing.
package org.MediaPlayer.PlayM4;

public class Player {

    private static final Player INSTANCE = new Player();

    public static Player getInstance() {
        return INSTANCE;
    }

    public boolean stopSound() {
        return true;
    }

    public void finit() {
    }
}
