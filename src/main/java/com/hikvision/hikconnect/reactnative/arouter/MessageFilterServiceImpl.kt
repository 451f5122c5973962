/*
 * A routed service that opens the hybrid message filter page. It turns the device list into a JSON
 * array of serial and name pairs and builds the page's intent through the hybrid intent builder.
 * It then adds the list, the chosen device and the message type as string extras.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.devicemgr.model.DeviceInfoExt
import com.videogo.arouter.reactnative.MessageFilterService
import org.json.JSONArray
import org.json.JSONObject

@Route(path = "/reactnative/messagefilter")
class MessageFilterServiceImpl : MessageFilterService {

  override fun init(context: Context?) {
  }

  /**
   * Opens the hybrid message filter page on the devices (their serials and names) and the device
   * and message type chosen ("-1" for none).
   */
  override fun goToMessageFilter(context: Context?, deviceList: List<*>, deviceSerial: String, messageType: String) {
    val devices = JSONArray()
    // Items that are not DeviceInfoExt are dropped; an empty list sends "[]".
    for (device in deviceList.filterIsInstance<DeviceInfoExt>()) {
      devices.put(JSONObject().put("deviceSerial", device.deviceSerial).put("deviceName", device.deviceInfo.name))
    }
    val intent = BaseReactIntent.Builder()
      .biz("HCMessageFilter")
      .entry("messageFilter")
      .create(context!!)
    intent.putExtra("deviceList", devices.toString())
    intent.putExtra("deviceSerial", deviceSerial)
    intent.putExtra("messageType", messageType)
    context.startActivity(intent)
  }
}
