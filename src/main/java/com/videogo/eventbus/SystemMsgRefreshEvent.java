package com.videogo.eventbus;

/** Asks the system message list to load again. */
public class SystemMsgRefreshEvent {
}
