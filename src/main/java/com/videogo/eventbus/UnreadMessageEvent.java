package com.videogo.eventbus;

/** Posted sticky with the number of unread messages, for the message tab's badge. */
public class UnreadMessageEvent {

    public final int count;

    public UnreadMessageEvent(int count) {
        this.count = count;
    }
}
