/*
 * Lists access-control alarm types, each tying a device log code pair (major, minor) to a
 * type-name resource id and a category resource id. The static arrays group these types into
 * per-model lists for an alarm-type filter, and getFilterTypeByModel picks one of them from the
 * device model reported by DeviceInfoExt.
 */
package com.videogo.pre.model.device.entracedoor;

import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModel;

import unnamed.ResourceIds4;

public enum EntraceSelectMainAlarmType {
    /**
     * Arguments are log major code, log minor code, type-name resource id and category resource
     * id; for example OPEN_DOOR is major 5, minor 21.
     */
    OPEN_DOOR(5, 21, ResourceIds4.AlarmTypeNames.open_door, ResourceIds4.AlarmCategoryRes.open_alarm),// 开门
    CLOSE_DOOR(5, 22, ResourceIds4.AlarmTypeNames.close_door, ResourceIds4.AlarmCategoryRes.close_alarm),// 关门
    POWER_ON(2, 1024, ResourceIds4.AlarmTypeNames.device_power_on, ResourceIds4.AlarmCategoryRes.electrify_alarm),// 设备上电
    TAMPER_ALARM(1, 1028, ResourceIds4.AlarmTypeNames.tamper_alarm, ResourceIds4.AlarmCategoryRes.tamper_alarm), // 设备防拆
    ILLEGAL_CARD(5, 9, ResourceIds4.AlarmTypeNames.illegal_card, ResourceIds4.AlarmCategoryRes.card_alarm),// 非法刷卡
    ILLEGAL_FINGERPRINT(5, 39, ResourceIds4.AlarmTypeNames.illegal_fingerprint, ResourceIds4.AlarmCategoryRes.fingerprint_alarm), //非法指纹
    INPUT_ALARM(1, 1032, ResourceIds4.AlarmTypeNames.alarm_input, ResourceIds4.AlarmCategoryRes.input_alarm),// 门磁报警

    /**
     * Several types share a category resource: OPEN_DOOR_ERROR and OPEN_DOOR_TIMEOUT both use
     * open_alarm, as OPEN_DOOR does.
     */
    OPEN_DOOR_ERROR(5, 27, ResourceIds4.AlarmTypeNames.device_set_door_open_error, ResourceIds4.AlarmCategoryRes.open_alarm),// 开门异常

    OPEN_DOOR_TIMEOUT(5, 28, ResourceIds4.AlarmTypeNames.device_set_door_open_timeout, ResourceIds4.AlarmCategoryRes.open_alarm),// 开门超时
    // 扩展的报警信息，需要按设备型号单独处理
    FINGERPRINT_NOT_EXIST(5, 49, ResourceIds4.AlarmTypeNames.device_set_fingerprint_not_exist, ResourceIds4.AlarmCategoryRes.fingerprint_alarm),// 指纹不存在
    FACE_VERIFY_FAIL(5, 76, ResourceIds4.AlarmTypeNames.face_verify_fail, ResourceIds4.AlarmCategoryRes.card_alarm);// 人脸认证不通过

    /**
     * Fallback list for models without their own list. It includes INPUT_ALARM but none of the
     * extended types. Array order is the order returned to callers.
     */
    public static EntraceSelectMainAlarmType[] defaults = {OPEN_DOOR, CLOSE_DOOR,
            POWER_ON, TAMPER_ALARM, ILLEGAL_CARD, ILLEGAL_FINGERPRINT, INPUT_ALARM};

    /**
     * Returned for DISTRIBUTION_ENTRANCE_DOOR. It adds timeout, error and fingerprint-not-exist
     * and drops INPUT_ALARM.
     */
    public static EntraceSelectMainAlarmType[] k1t8003mf = {OPEN_DOOR, OPEN_DOOR_TIMEOUT, OPEN_DOOR_ERROR, CLOSE_DOOR,
            POWER_ON, TAMPER_ALARM, ILLEGAL_CARD, ILLEGAL_FINGERPRINT, FINGERPRINT_NOT_EXIST};

    /**
     * Returned for PASSWORD_FREE_ENTRANCE_DOOR. It is the only list with FACE_VERIFY_FAIL and has
     * no card or fingerprint entries.
     */
    public static EntraceSelectMainAlarmType[] k1t931 = {TAMPER_ALARM, POWER_ON, OPEN_DOOR, CLOSE_DOOR, OPEN_DOOR_ERROR, OPEN_DOOR_TIMEOUT, FACE_VERIFY_FAIL};
    public int logMajor;
    public int logMinjor;
    public int typeName;
    public int resId;

    EntraceSelectMainAlarmType(int logMajor, int logMinjor, int typeName, int resId) {
        this.logMajor = logMajor;
        this.logMinjor = logMinjor;
        this.typeName = typeName;
        this.resId = resId;
    }

    /**
     * Compares the model with == and returns the shared static array itself, not a copy, so any
     * edit a caller makes is seen by later calls. info must not be null.
     */
    public static EntraceSelectMainAlarmType[] getFilterTypeByModel(DeviceInfoExt info) {
        if (info.getDeviceModel() == DeviceModel.DISTRIBUTION_ENTRANCE_DOOR) {
            return k1t8003mf;
        } else if (info.getDeviceModel() == DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR) {
            return k1t931;
        }
        return defaults;
    }


}
