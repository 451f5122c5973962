/*
 * Keeps the latest fisheye player and surface and shows the one on the other whenever either
 * changes, so the two can arrive in any order. After setAbort the player is dropped for good and
 * later calls only store values. Every public method holds the instance lock, and show runs only
 * inside them.
 */
package com.oblatix.ezplayer.realplay;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

/** Hands the surface of the fisheye view to the current FEC player, until the play is aborted. */
public class FECMediaPlayer implements IFECMediaPlayer {

    private EZFECMediaPlayer player;
    private Object surface;
    private int playType;
    private boolean abort;

    @Override
    public synchronized void setEZFECMediaPlayer(EZFECMediaPlayer player, int playType) {
        this.player = player;
        this.playType = playType;
        show();
    }

    @Override
    public synchronized void setAbort() {
        abort = true;
        player = null;
    }

    @Override
    public synchronized void setPlaySurface(Object surface) {
        this.surface = surface;
        show();
    }

    public synchronized int getPlayType() {
        return playType;
    }

    private void show() {
        if (abort || player == null) {
            return;
        }
        // Unlike Player's own surface handling, a surface of any other type, including null,
        // leaves the current display unchanged.
        if (surface instanceof SurfaceTexture) {
            player.setDisplayEx((SurfaceTexture) surface);
        } else if (surface instanceof SurfaceHolder) {
            player.setDisplay((SurfaceHolder) surface);
        }
    }
}
