package com.videogo.eventbus;

/** Posted when the user has logged out. */
public class LogoutEvent {
}
