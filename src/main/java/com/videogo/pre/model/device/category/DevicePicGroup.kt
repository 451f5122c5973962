/*
 * Holds three drawable resource ids for each picture group, and DeviceModel copies them into its
 * own fields. Each entry shown passes results_pic_default and device_default_details as its second
 * and third ids, so the entries differ only in their first id.
 */
package com.videogo.pre.model.device.category

import unnamed.ResourceIds4.drawable.*

/**
 * 图片分组
 */
enum class DevicePicGroup (
    _drawable1ResId: Int,
    _drawable2ResId: Int,
    _detailDrawableResId: Int
){
    // DeviceModel's ALARM_HOST, AXIOM and AXIOM_HYBRID all share this group.
    ALARM_HOST(ic_alarm_host,results_pic_default,device_default_details),
    VIS(device_visible_intercom_set,results_pic_default,device_default_details),
    ENTRANCE_DOOR(entrace_door,results_pic_default,device_default_details),
    DOORBELL(device_doorbell_set,results_pic_default,device_default_details),
    W2S(device_w2s,results_pic_default,device_default_details),
    IPC(device_ipc_dome,results_pic_default,device_default_details),
    DVR(device_dvr,results_pic_default,device_default_details),
    OTHER(device_other,results_pic_default,device_default_details),
    EVBEZA(home_evbeza,results_pic_default,device_default_details),
    OBLATIX_LC1(device_lc1,results_pic_default,device_default_details)
    ;

    // A zero id is replaced by a default drawable, so every slot still holds a usable id. For
    // example, passing 0 as the first id gives device_other.
    val drawable1ResId: Int =if(_drawable1ResId == 0) device_other else _drawable1ResId
    val drawable2ResId: Int = if(_drawable2ResId == 0) results_pic_default else _drawable2ResId
    val detailDrawableResId: Int = if(_detailDrawableResId == 0) device_default_details else _detailDrawableResId
}
