package com.hikvision.hikconnect.cameralist.home;

import java.util.Iterator;
import java.util.LinkedList;

import unnamed.PendingMessage;

/** The home list's banner messages, the latest on top; one message per type. */
public class HeaderMsgStack {

    private final LinkedList<PendingMessage> messages = new LinkedList<>();

    /** Puts a message on top, in place of an older one of its type. */
    public void push(PendingMessage message) {
        removeByType(message.type);
        messages.addFirst(message);
    }

    /** The top message, or null. */
    public PendingMessage peek() {
        return messages.peekFirst();
    }

    public void remove(PendingMessage message) {
        messages.remove(message);
    }

    public void removeByType(int type) {
        Iterator<PendingMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type == type) {
                iterator.remove();
            }
        }
    }
}
