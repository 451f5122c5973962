package com.hikvision.hikconnect.playback.manager;

/**
 * 回放速度: value is what the screen shows, speed the rate handed to the player.
 */
public enum PLAYBACK_SPEED {
    ONE(1, 1.0f),
    TWO(2, 2.0f),
    FOUR(4, 4.0f);

    public final int value;
    public final float speed;

    PLAYBACK_SPEED(int value, float speed) {
        this.value = value;
        this.speed = speed;
    }
}
