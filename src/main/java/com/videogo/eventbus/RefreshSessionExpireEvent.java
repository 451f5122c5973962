package com.videogo.eventbus;

/** Posted when the session can no longer be refreshed, so the user must log in again. */
public class RefreshSessionExpireEvent {
}
