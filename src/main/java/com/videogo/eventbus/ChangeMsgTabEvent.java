package com.videogo.eventbus;

/** Posted to bring the message tab to one of its pages; 3 is the system messages, the default. */
public class ChangeMsgTabEvent {

    public final int type;

    public ChangeMsgTabEvent() {
        this.type = 3;
    }
}
