package com.videogo.pre.http.bean.device.unbind;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class DeviceUnbindResultRes extends BaseResp {
}
