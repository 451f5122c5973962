package com.videogo.alarm;

import android.content.Context;

/**
 * Reads a push notification. Its extension is comma-separated:
 * "messageType,alarmType,deviceSerial,channelNo,alarmOccurTime"; message is the text shown.
 */
public class AnalyzePushMessageManager {

    /** The alarm the push carries, or null when the extension is not one. */
    public static AlarmLogInfoEx parseAlarmLogInfo(Context context, String ext, String message, String id, Object evbeza) {
        if (ext == null) {
            return null;
        }
        String[] fields = ext.split(",", -1);
        if (fields.length < 5) {
            return null;
        }
        AlarmLogInfoEx info = new AlarmLogInfoEx();
        try {
            info.setMessageType(Integer.parseInt(fields[0].trim()));
            info.setAlarmType(Integer.parseInt(fields[1].trim()));
            info.setChannelNo(Integer.parseInt(fields[3].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        info.setDeviceSerial(fields[2].trim());
        info.setAlarmOccurTime(fields[4].trim());
        info.setMessage(message);
        return info;
    }
}
