package com.oblatix.ezplayer.realplay;

/**
 * 实况模块本地消息
 */
public class RealPlayMsg {

    /**
     * cover 设置成功
     */
    public static final int MSG_SET_COVER_SUCCESS = 301;

    /**
     * cover 设置失败
     */
    public static final int MSG_SET_COVER_FAIL = 302;

    /**
     * 云台转动指令成功
     */
    public static final int MSG_PTZ_SET_SUCCESS = 303;

    /**
     * 发送云台转动指令失败
     */
    public static final int MSG_PTZ_SET_FAIL = 304;

    /**
     * 开关设置成功
     */
    public static final int MSG_SWITCH_SET_SUCCESS = 306;

    /**
     * 开关设置失败
     */
    public static final int MSG_SWITCH_SET_FAIL = 307;

    /**
     * 实况可用性检查-成功
     */
    public static final int MSG_REALPLAY_CHECK_SUCCESS = 308;

    /**
     * 实况可用性检查-失败
     */
    public static final int MSG_REALPLAY_CHECK_FAIL = 309;

    /**
     * 显微镜配置成功
     */
    public static final int MSG_MICROSCOPE_CONFIG_SUCCESS = 310;

    /**
     * 显微镜配置失败
     */
    public static final int MSG_MICROSCOPE_CONFIG_FAIL = 311;

    /**
     * 实况分享权限检查失败
     */
    public static final int MSG_REALPLAY_CHECK_SHARE_PERMISSION_FAIL = 312;
    /**
     * PTZ请求结束
     */
    public static final int MSG_REALPLAY_PTZ_COMMNAD_FINISH = 313;
    /**
     * 获取到鱼眼模式成功
     */

    public static final int MSG_GET_FISHEYE_MOUNT_SUCCESS = 314;

    /**
     * 获取鱼眼模式失败
     */
    public static final int MSG_GET_FISHEYE_MOUNT_FAIL = 315;

    /**
      获取封面信息
     */
    public static final int MSG_REALPLAY_COVER_INFO = 316;
    /**
      获取附加信息
     */

    public static final int MSG_REALPLAY_ADDITIONAL_INFO = 317;

}
