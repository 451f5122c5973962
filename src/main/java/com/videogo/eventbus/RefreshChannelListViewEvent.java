package com.videogo.eventbus;

/** Asks the channel lists to reload; type tells what changed (0 when unspecified). */
public class RefreshChannelListViewEvent {

    public final int type;

    public RefreshChannelListViewEvent() {
        this(0);
    }

    public RefreshChannelListViewEvent(int type) {
        this.type = type;
    }
}
