package com.videogo.alarm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.hikconvergence.MessageInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import unnamed.MessageCountEvent;
import unnamed.PyroMessageStore;
import unnamed.PyroAlarmCache;
import unnamed.PyroMessageEvent;
import unnamed.UnreadMessageManager;

/**
 * Reads a push notification. An alarm's extension is comma-separated:
 * "messageType,alarmType,deviceSerial,channelNo,alarmOccurTime", then optionally ",subType,callId,previewType";
 * message is the text shown. A server (site) message's extension is the message as JSON. An alarm
 * panel's push (type 5) has the panel as its device; its evbeza part, if any, is the panel message's
 * other fields as JSON (deviceName, areaName, inputName).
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
        if (info.getMessageType() == PyroMsgInfo.MESSAGE_TYPE) {
            info.pyroMsgInfo = parsePyroMessage(info, evbeza);
        }
        return info;
    }

    /** The panel message of a panel's push: its evbeza part, with the panel, time, event and type of the alarm; unread. */
    private static PyroMsgInfo parsePyroMessage(AlarmLogInfoEx alarm, Object evbeza) {
        PyroMsgInfo message = null;
        try {
            message = evbeza == null ? null : new Gson().fromJson(evbeza.toString(), PyroMsgInfo.class);
        } catch (JsonParseException e) {
            message = null;
        }
        if (message == null) {
            message = new PyroMsgInfo();
        }
        if (message.getDeviceName() == null) {
            DeviceInfoExt panel = (DeviceInfoExt) DeviceManager.getDevice(alarm.getDeviceSerial()).local();
            message.setDeviceName(panel != null ? panel.getDeviceInfo().getName() : alarm.getDeviceSerial());
        }
        if (message.getAreaName() == null) {
            message.setAreaName("");
        }
        message.setPanelId(alarm.getDeviceSerial());
        message.setTime(alarm.getAlarmOccurTime());
        message.setEventDetail(alarm.getMessage());
        message.setAlarmType(alarm.getAlarmType());
        message.setIsRead(0);
        message.msgId = System.currentTimeMillis();
        return message;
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

    /**
     * An alarm pushed, in or out of the app: the alarm messages change, so their list loads again. An
     * alarm panel's message is kept on the phone (the panel messages, their unread count, the panels'
     * alarms), and the panel message page loads again.
     */
    public static void handleAlarmLogInfo(Context context, AlarmLogInfoEx alarm, boolean inApp) {
        if (alarm.pyroMsgInfo != null) {
            PyroMessageStore.getInstance(context).insertMessages(Collections.singletonList(alarm.pyroMsgInfo));
            UnreadMessageManager.getInstance().updateEvbezaCount(context);
            PyroAlarmCache.addFirst(alarm);
            EventBus.getDefault().post(new PyroMessageEvent());
            return;
        }
        EventBus.getDefault().post(new MessageCountEvent());
    }
}
