package com.videogo.eventbus;

/** Posted sticky to bring the main tab to its message page. */
public class ChangeMainTabEvent {
}
