package com.videogo.eventbus;

/** Asks the alarm message list to load again. */
public class RefreshMessageEvent {
}
