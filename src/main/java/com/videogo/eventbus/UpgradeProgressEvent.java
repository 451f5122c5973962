package com.videogo.eventbus;

/** How far a device has come with an upgrade it runs (a language switch is one), in percent. */
public class UpgradeProgressEvent {
    public final int progress;

    public UpgradeProgressEvent(int progress) {
        this.progress = progress;
    }
}
