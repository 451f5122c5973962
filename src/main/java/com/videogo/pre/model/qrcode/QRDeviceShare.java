package com.videogo.pre.model.qrcode;

/**
 * What the account's share code carries: the user's temporary id ("u"), by which one who scans it
 * shares devices with the user.
 */
public class QRDeviceShare {

    public String u;
}
