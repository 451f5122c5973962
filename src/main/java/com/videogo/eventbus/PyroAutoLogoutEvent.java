package com.videogo.eventbus;

/** The alarm panel user did something: the five-minute auto-logout starts again. */
public class PyroAutoLogoutEvent {
}
