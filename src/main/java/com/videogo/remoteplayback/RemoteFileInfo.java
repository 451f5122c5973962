package com.videogo.remoteplayback;

import java.util.Calendar;

/** A recording kept on the device (its SD card or disk), as the CAS record search lists it. */
public class RemoteFileInfo {
    public String fileName;
    public int fileSize;
    public int fileType;
    public Calendar startTime;
    public Calendar stopTime;
    /** Not 0 when the recording is encrypted with the device's video password. */
    public int crypt;
    /** Twice-MD5 of the password that opens an encrypted recording. */
    public String keyChecksum;
}
