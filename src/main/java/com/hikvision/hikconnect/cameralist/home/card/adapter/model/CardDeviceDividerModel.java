package com.hikvision.hikconnect.cameralist.home.card.adapter.model;

/** The divider row that closes a device's rows in the card list. */
public class CardDeviceDividerModel {
}
