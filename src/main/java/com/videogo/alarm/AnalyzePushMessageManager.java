package com.videogo.alarm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.videogo.pre.model.hikconvergence.MessageInfo;

import org.greenrobot.eventbus.EventBus;

import unnamed.MessageCountEvent;

/**
 * Reads a push notification. An alarm's extension is comma-separated:
 * "messageType,alarmType,deviceSerial,channelNo,alarmOccurTime", then optionally ",subType,callId,previewType";
 * message is the text shown. A server (site) message's extension is the message as JSON.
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
            if (fields.length >= 8) {
                info.setSubType(Integer.parseInt(fields[5].trim()));
                info.setCallId(fields[6].trim());
                info.setPreviewType(Integer.parseInt(fields[7].trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        info.setDeviceSerial(fields[2].trim());
        info.setAlarmOccurTime(fields[4].trim());
        info.setMessage(message);
        info.logId = id;
        return info;
    }

    /** The server message the push carries, or null when its extension is not one. */
    public static MessageInfo parseServerMessage(String ext) {
        if (ext == null || !ext.trim().startsWith("{")) {
            return null;
        }
        try {
            return new Gson().fromJson(ext, MessageInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** An alarm pushed, in or out of the app: the alarm messages change, so their list loads again. */
    public static void handleAlarmLogInfo(Context context, AlarmLogInfoEx alarm, boolean inApp) {
        EventBus.getDefault().post(new MessageCountEvent());
    }
}
