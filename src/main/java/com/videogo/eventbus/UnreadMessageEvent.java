package com.videogo.eventbus;

/** The number of unread messages changed: the main tab shows the new count. */
public class UnreadMessageEvent {

    public final int count;

    public UnreadMessageEvent(int count) {
        this.count = count;
    }
}
