package com.videogo.eventbus;

/** Posted to stop the live views that play, before a call's ring view opens. */
public class StopPreviewEvent {
}
