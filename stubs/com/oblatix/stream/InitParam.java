// Stand-in for the native stream library's start parameters (com.oblatix.stream.InitParam): a
// plain struct that the player engine fills and the native players read.
package com.oblatix.stream;

public class InitParam {
    public int iStreamType;
    public int iStreamSource;
    public int iStreamInhibit;
    /** Handle of a NetSDK login; -1 while the stream is not played through a login. */
    public int iNetSDKUserId = -1;
    public int iChannelNumber;
    public int iNetSDKChannelNumber;
    public int iChannelCount;
    public int iPlaybackSpeed;
    public int iClnType;
    public int iCloudServerPort;
    public int iVtmPort;
    public String szHardwareCode;
    public String szDevSerial;
    public String szClientSession;
    public String szLid;
    public String szStartTime;
    public String szStopTime;
    public String szFileID;
    public String szCloudServerIP;
    public String szPermanetkey;
    public String szVtmIP;
}
