package com.videogo.eventbus;

/** A card of the alarm hub was added, changed or deleted: the card list reloads. */
public class RefreshCardEvent {
}
