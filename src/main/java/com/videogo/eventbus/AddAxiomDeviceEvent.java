package com.videogo.eventbus;

/** Asks the alarm hub's main page to start adding an extension device. */
public class AddAxiomDeviceEvent {
}
