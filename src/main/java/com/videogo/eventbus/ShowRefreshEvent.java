package com.videogo.eventbus;

/** The alarm hub's main page shows that a list is reloading. */
public class ShowRefreshEvent {
}
