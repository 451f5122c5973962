/*
 * Opens the device-sharing React Native pages. Every launch goes through createReactIntent, which
 * uses the share biz, picks the page by entry and adds the account's area phone code. Shares
 * travel as a JSON array string under "shares", built here from a device and its cameras or passed
 * in ready-made by the caller. The overload taking only a device reads its camera list and
 * delegates to the three-argument form, so both go through the same empty-channel check.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.reactnative.R
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.ezhybridnativesdk.EZReactActivity
import com.videogo.pre.model.device.category.DeviceModelGroup
import com.videogo.util.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.CameraItem
import unnamed.DeviceItem

@Route(path = "/reactnative/share/service")
class ShareReactServiceImpl : ShareReactService {
  /**
   * Shared builder for every page here, so each launch carries AreaPhoneCode.
   */
  private fun createReactIntent(context: Context, biz: String, entry: String): Intent {
    return BaseReactIntent.Builder()
      .biz(biz)
      .entry(entry)
      .create(context).also {
        it.putExtra("AreaPhoneCode", AccountManager.getAreaPhoneCode())
      }
  }

  override fun deviceShareByQrCode(context: Context, qrCodeId: String) {
    val accessIntent = createReactIntent(context, BISS_SHARE, ENTRY_SHARE)
    accessIntent.putExtra("qrcodeId", qrCodeId)
    context.startActivity(accessIntent)
  }

  override fun init(context: Context?) {

  }

  override fun gotoShareDevice(
    context: Context,
    device: DeviceItem,
    cameras: List<CameraItem>
  ) {

    // A device with no cameras is refused with a toast, unless it belongs to the AXIOM group,
    // which is shared without a camera list.
    if(cameras.isEmpty() && !DeviceModelGroup.AXIOM.isBelong(device.deviceModel)){
      Utils.showToast(context, R.string.none_share_channel)
      return
    }

    val intent = createReactIntent(context, BISS_SHARE, ENTRY_SHARE_USER)
    // The result has one element, for example a device with cameras 1 and 2 gives
    // [{"subSerial":serial,"channels":[1,2]}].
    var json = JSONArray()
    try {
      val item = JSONObject()
      item.put("subSerial", device.deviceSerial)
      val channels = JSONArray()
      // AXIOM devices always share channel 0 alone, ignoring any cameras passed in.
      if(DeviceModelGroup.AXIOM.isBelong(device.deviceModel)){
        channels.put(0)
      }else{
        for (channel in cameras) {
          channels.put(channel.channelNo)
        }
      }
      item.put("channels", channels)
      json.put(item)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    intent.putExtra("shares", json.toString())
    context.startActivity(intent)
  }

  override fun gotoShareDevice(context: Context, device: DeviceItem) {
    // Uses the device's cameraListNoZero, so an empty result triggers the toast check in the
    // three-argument form.
    val cameras = device.cameraListNoZero
    gotoShareDevice(context, device, cameras)
  }

  override fun gotoShareDevice(context: Context, shareString: String?) {
    // Null and "" both show the no-channel toast; any other string is passed on unchecked as the
    // shares extra.
    if (shareString.isNullOrEmpty()) {
      Utils.showToast(context, R.string.none_share_channel)
      return
    }
    val intent = createReactIntent(context, BISS_SHARE, ENTRY_SHARE_USER)
    intent.putExtra("shares", shareString)
    context.startActivity(intent)
  }

  override fun gotoMyShare(context: Context) {
    val intent = createReactIntent(context, BISS_SHARE, ENTRY_MY_SHARE)
    context.startActivity(intent)
  }

  /**
   * Compares exact classes, so a null activity or a subclass of EZReactActivity gives false.
   */
  override fun isReactActivity(actvity: Activity?): Boolean {
    if (actvity == null) {
      return false
    }
    return actvity.javaClass.equals(EZReactActivity::class.java)
  }

  companion object {
    private const val BISS_SHARE = "HCShareDevice"
    private const val ENTRY_SHARE = "addShare"
    private const val ENTRY_SHARE_USER = "shareUser"
    private const val ENTRY_MY_SHARE = "myShare"
  }
}
