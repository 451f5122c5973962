package com.videogo.universalimageloader.core.download;

/** What the downloader needs to open an encrypted device picture: its device and key checksum. */
public class DecryptFileInfo {

    public final String deviceSerial;
    public final String checksum;

    public DecryptFileInfo(String deviceSerial, String checksum) {
        this.deviceSerial = deviceSerial;
        this.checksum = checksum;
    }
}
