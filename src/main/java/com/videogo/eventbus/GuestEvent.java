package com.videogo.eventbus;

/** Posted when the app goes on as a guest, without an account login. */
public class GuestEvent {
}
