package com.videogo.eventbus;

/** Posted when the account shown on the "me" tab has changed. */
public class UpdateMyTabEvent {
}
