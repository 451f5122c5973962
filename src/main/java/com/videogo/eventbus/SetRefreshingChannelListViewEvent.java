package com.videogo.eventbus;

/** Asks the channel lists to show their refreshing state while a change is on its way. */
public class SetRefreshingChannelListViewEvent {
}
