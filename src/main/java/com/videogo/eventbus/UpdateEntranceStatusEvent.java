package com.videogo.eventbus;

/** Posted when a door station's door state has been read anew and saved. */
public class UpdateEntranceStatusEvent {
}
