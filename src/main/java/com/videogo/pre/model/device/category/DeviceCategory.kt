/*
 * Holds the string values a device's category can carry, kept as compile-time constants. In the
 * shown DeviceModel table only HKIPC, HKDVR, HKNVR and WIRELESS_DOORBELL are compared against a
 * device's category, case ignored and whole string only. WIRELESS_DOORBELL holds a space, so a
 * category must contain that same space to match.
 */
package com.videogo.pre.model.device.category

/**
 * 设备目录
 */
object DeviceCategory {
    /**
     * 摄像机
     */
    const val IPC = "IPC"

    /**
     * DeviceModel.IPC matches this category, but only when neither the model string nor the
     * sub-category already picked a model.
     */
    const val HKIPC = "HKIPC"

    /**
     * 报警主机
     */
    const val ALARMBOX = "AlarmBox"

    const val DETECTOR = "Detector"

    /**
     * 空气检测器
     */
    const val AIRDETECTOR = "AirDetector"

    /**
     * 手机探测器
     */
    const val PHONEDETECTOR = "PhoneDetector"

    const val CATEYE = "CatEye"

    const val DVR = "DVR"

    /**
     * DeviceModel.DVR matches this category after the model and sub-category checks fail.
     */
    const val HKDVR = "HKDVR"

    /**
     * DeviceModel.NVR matches this category value, not the plain NVR constant below.
     */
    const val HKNVR = "HKNVR"

    const val XVR = "XVR"

    const val COMMON = "COMMON"

    const val CARDVR = "CarDvr"

    const val HIKACS = "HIKACS"

    /** 前端类产品，如摄像机等 */
    const val HIK_FRONT_END_PRODUCTS = "HIK_FRONT_END_PRODUCTS"

    /** 告警类产品，如探测器、告警主机等 */
    const val HIK_ALARM_PRODUCTS = "HIK_ALARM_PRODUCTS"

    /** 视频终端产品，如NVR,XVR等 */
    const val HIK_TERMINAL = "HIK_Terminal"

    /** 网关 */
    const val IGATEWAY = "IGateWay"

    /** 智能手环 */
    const val IBRACELET = "IBracelet"

    /** 门锁 */
    const val DOORLOCK = "DoorLock"

    const val SECURITYLAMP = "SecurityLamp"

    /** 手环 */
    const val WRISTBAND = "Wristband"

    /** 门铃 */
    const val BDOORBELL = "BDoorBell"

    /** 智能插座 */
    const val SOCKET = "Socket"

    const val VIDEOBOX = "VideoBox"

    /** 运动相机 */
    const val SPORT = "Sport"

    /** 窗帘电机 */
    const val ICURTAIN = "ICurtain"

    const val CHILDROBOT = "ChildRobot"

    /** 扫地机 */
    const val SWEEPINGROBOT = "SweepingRobot"

    /** 墙壁开关 */
    const val SWITCH = "Switch"

    const val VIDEOLOCK = "VideoLock"

    /** 智能手表 */
    const val WATCH = "Watch"

    /** 电池摄像机 */
    const val BATTERYCAMERA = "BatteryCamera"

    const val DBCHIME = "DBChime"

    const val HIKVIS = "HIKVIS"

    const val HIK_ITCAMERA = "HIK_ITCamera"

    const val HIK_MOVCAMERA = "HIK_MovCamera"

    const val ROUTER = "Router"

    const val ROUTERW5 = "RouterW5"

    const val ROUTERW5C = "RouterW5C"

    const val ROUTERW3 = "RouterW3"

    /** 红外遥控器 */
    const val INFRARED = "Infrared"

    /**
     * Differs from HKNVR; no DeviceModel entry lists this value, so it never selects NVR by
     * category.
     */
    const val NVR = "NVR"

    /** 场景面板 */
    const val SCENEPANEL = "ScenePanel"

    const val HKCVR = "HKCVR"

    /** 无线门铃 */
    const val WIRELESS_DOORBELL = "Wireless Doorbell"

    /** 宠物喂食器 */
    const val PETFEEDER = "PetFeeder"

}
