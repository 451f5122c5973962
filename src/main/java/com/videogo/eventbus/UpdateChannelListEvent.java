package com.videogo.eventbus;

/** A camera channel of the alarm hub was added, changed or deleted: the channel list reloads. */
public class UpdateChannelListEvent {
}
