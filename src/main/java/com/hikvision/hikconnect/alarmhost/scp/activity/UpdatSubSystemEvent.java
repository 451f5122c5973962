package com.hikvision.hikconnect.alarmhost.scp.activity;

/** A subsystem of the alarm host was changed: its main page reloads. */
public class UpdatSubSystemEvent {
}
