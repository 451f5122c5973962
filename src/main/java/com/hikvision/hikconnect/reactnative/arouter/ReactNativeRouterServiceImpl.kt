/*
 * Bridges native screens to React Native pages. Each device entry method looks up the locally
 * cached DeviceInfoExt for a serial and packs what the page needs into intent extras. It then
 * either launches the page, preloads it into ReactModuleCacheManager, or mounts it in a
 * ReactRootView. BaseReactIntent.Builder picks the page by a biz name and an entry name from the
 * companion constants and carries the device serial. The lifecycle forwards,
 * getDoorGuardMainComponent and sendDoorStateEvent all use the host or context held by
 * EZReactContextManager. Door state changes reach pages that are already open as events rather
 * than as extras.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.model.filter.SwitchStatusInfo
import com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo
import com.oblatix.devicemgr.model.filter.timeplan.TimePlanType
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.hikvision.hikconnect.reactnative.model.RNSwitchStatusInfo
import com.hikvision.hikconnect.reactnative.model.RNTimePlanInfo
import com.hikvision.hikconnect.reactnative.view.ReactModuleCacheManager
import com.videogo.arouter.reactnative.PIRSettingReactService
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.util.JsonUtils
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.Logger

/**
 * Registered with ARouter at this path, so callers obtain it through ReactNativeRouterService or
 * PIRSettingReactService instead of constructing it; init keeps no state.
 */
@Route(path = "/reactnative/router/service")
class ReactNativeRouterServiceImpl : ReactNativeRouterService, PIRSettingReactService {

  override fun init(context: Context) {
  }

  /**
   * Forwards the activity's pause to the shared host's ReactInstanceManager, the same instance
   * getDoorGuardMainComponent mounts its views on, so the hosting activity must call these three
   * forwards from its own lifecycle.
   */
  override fun onHostPause(activity: Activity) {
    EZReactContextManager
      .getReactNativeHost().reactInstanceManager.onHostPause(activity)
  }

  override fun onHostResume(activity: Activity) {
    EZReactContextManager
      .getReactNativeHost().reactInstanceManager.onHostResume(activity)
  }

  /**
   * Lets the shared instance manager drop its hold on an activity that is going away.
   */
  override fun onHostDestroy(activity: Activity) {
    EZReactContextManager
      .getReactNativeHost().reactInstanceManager.onHostDestroy(activity)
  }

  /**
   * The face library page gets only the device serial and reads everything else itself.
   */
  override fun toDvrFaceManage(activity: Activity, deviceId: String) {
    val intent = BaseReactIntent.Builder()
      .biz(BISS_FACE)
      .entry(ENTRY_FACE_DEVICE_LIST)
      .subSerial(deviceId)
      .create(activity)
    activity.startActivity(intent)
  }

  /**
   * Looks up the cached device and gives up with only a log line if it is absent. Otherwise it
   * builds the deviceInfo and deviceAbility JSON, the defence plan and the switch list, then
   * starts the page for a result so the caller receives it under requestCode.
   */
  override fun toAlarmRemindPage(activity: Activity, deviceId: String, requestCode: Int) {
    val deviceInfoEx =
      DeviceManager.getDevice<DeviceInfoExt>(deviceId).local() as DeviceInfoExt?
    if (deviceInfoEx == null) {
      Logger.error(TAG, "deviceInfoEx can not be null!!!")
      return
    }
    // Motion detection stays false for the two device models named here whatever their support
    // flag says; for every other model, supportMotionDetection 0 gives false and 1 gives true.
    var isSupportMotion = false
    if (deviceInfoEx.deviceModel != DeviceModel.OBLATIX_C6N &&
      deviceInfoEx.deviceModel != DeviceModel.OBLATIX_LC1
    ) {
      isSupportMotion = deviceInfoEx.deviceSupport.supportMotionDetection > 0
    }

    val deviceInfoJsonObject: JSONObject? = try {
      JSONObject()
    } catch (e: Exception) {
      null
    }
    // If statusInfo is null, the !! throws inside this try and the exception is swallowed, so
    // deviceInfo then carries only deviceNo and supportMaxChannelNum.
    try {
      if (deviceInfoJsonObject != null) {
        deviceInfoJsonObject.put("deviceNo", deviceId)
        deviceInfoJsonObject.put("supportMaxChannelNum",
          deviceInfoEx.deviceInfo.channelNumber)
        deviceInfoJsonObject.put("defence",
          deviceInfoEx.statusInfo!!.globalStatus)
        deviceInfoJsonObject.put("alarmSoundMode",
          deviceInfoEx.statusInfo!!.alarmSoundMode)
      }
    } catch (ignored: Exception) {
    }

    val deviceAbilityJsonObject: JSONObject? = try {
      JSONObject()
    } catch (e: Exception) {
      null
    }
    try {
      if (deviceAbilityJsonObject != null) {
        // Integer support fields become booleans by a > 0 test, for example supportDisturbMode 0
        // gives false and 2 gives true.
        deviceAbilityJsonObject.put("isSupportDisturb", deviceInfoEx.deviceSupport.supportDisturbMode > 0)
        deviceAbilityJsonObject.put("isSupportNewDisturb", deviceInfoEx.deviceSupport.supportDisturbNewMode > 0)
        deviceAbilityJsonObject.put("isSupportDefencePlan", deviceInfoEx.deviceSupport.supportDefencePlan > 0)
        deviceAbilityJsonObject.put("isSupportMotionDetection", isSupportMotion)
        // Sensitivity adjustment is reported false for the LC1 model constant even when its
        // support field is positive.
        deviceAbilityJsonObject.put("isSupportSensibilityAdjust",
          deviceInfoEx.deviceSupport.supportSensibilityAdjust > 0 && deviceInfoEx.deviceModel != DeviceModel.OBLATIX_LC1)
        deviceAbilityJsonObject.put("isSupportProtectionMode", deviceInfoEx.deviceSupport.supportProtectionMode > 0)
        deviceAbilityJsonObject.put("isSupportAlarmVoice", deviceInfoEx.deviceSupport.supportAlarmVoice > 0)
        deviceAbilityJsonObject.put("isSupportPirsetting", deviceInfoEx.deviceSupport.supportPirSetting > 0)
        // This one needs exactly 2: supportActiveDefense 1 or 3 gives false, only 2 gives true.
        deviceAbilityJsonObject.put("isSupportLightFlashing", deviceInfoEx.deviceSupport.supportActiveDefense == 2)
      }
    } catch (ignored: Exception) {
    }

    val intent = BaseReactIntent.Builder()
      .biz(BISS_ALARMREMIND)
      .entry(ENTRY_ALARMREMIND)
      .subSerial(deviceId)
      .create(activity)
    // An object that ended up empty is left out, so the page sees no deviceInfo or deviceAbility
    // key at all rather than "{}".
    if (deviceInfoJsonObject != null && deviceInfoJsonObject.length() > 0) {
      intent.putExtra("deviceInfo", deviceInfoJsonObject.toString())
    }
    if (deviceAbilityJsonObject != null && deviceAbilityJsonObject.length() > 0) {
      intent.putExtra("deviceAbility", deviceAbilityJsonObject.toString())
    }

    // A device with no cached defence plan gets a default one that is attached to the cached
    // device and saved. Later calls therefore find it, and opening the page has this persistent
    // side effect.
    var timePlanInfo: TimePlanInfo? = deviceInfoEx.getTimePlanInfo(TimePlanType.DEFENCE_PLAN)
    if (timePlanInfo == null) {
      // 创建默认的布防计划
      timePlanInfo = TimePlanInfo(deviceId, 0, TimePlanType.DEFENCE_PLAN)
      deviceInfoEx.setTimePlanInfo(TimePlanType.DEFENCE_PLAN, timePlanInfo)
      timePlanInfo.save()
    }
    // Serialized through the RNTimePlanInfo wrapper, so the page receives that shape rather than
    // the storage model.
    intent.putExtra("defencePlan", JsonUtils.toJson(RNTimePlanInfo(timePlanInfo)))

    // A null switch list becomes an empty one, so the switches extra is always present, as "[]"
    // when there is nothing to send.
    val rnSwitchStatusInfos =
      (deviceInfoEx.switchStatusInfos
        ?: ArrayList<SwitchStatusInfo>()).map {
        RNSwitchStatusInfo(it)
      }
    intent.putExtra("switches", JsonUtils.toJson(rnSwitchStatusInfos))

    activity.startActivityForResult(intent, requestCode)
  }

  /**
   * Builds the same extras as toAlarmRemindPage but starts no activity. It hands the bundle to
   * ReactModuleCacheManager under the "EZHybrid" module so the page can be prepared before it is
   * shown.
   */
  fun toPreloadAlarmRemindPage(activity: Activity, deviceId: String) {
    val deviceInfoEx =
      DeviceManager.getDevice<DeviceInfoExt>(deviceId).local() as DeviceInfoExt?
    if (deviceInfoEx == null) {
      Logger.error(TAG, "deviceInfoEx can not be null!!!")
      return
    }
    var isSupportMotion = false
    if (deviceInfoEx.deviceModel != DeviceModel.OBLATIX_C6N &&
      deviceInfoEx.deviceModel != DeviceModel.OBLATIX_LC1
    ) {
      isSupportMotion = deviceInfoEx.deviceSupport.supportMotionDetection > 0
    }

    val deviceInfoJsonObject: JSONObject? = try {
      JSONObject()
    } catch (e: Exception) {
      null
    }
    try {
      if (deviceInfoJsonObject != null) {
        deviceInfoJsonObject.put("deviceNo", deviceId)
        deviceInfoJsonObject.put("supportMaxChannelNum",
          deviceInfoEx.deviceInfo.channelNumber)
        deviceInfoJsonObject.put("defence",
          deviceInfoEx.statusInfo!!.globalStatus)
        deviceInfoJsonObject.put("alarmSoundMode",
          deviceInfoEx.statusInfo!!.alarmSoundMode)
      }
    } catch (ignored: Exception) {
    }

    val deviceAbilityJsonObject: JSONObject? = try {
      JSONObject()
    } catch (e: Exception) {
      null
    }
    try {
      if (deviceAbilityJsonObject != null) {
        deviceAbilityJsonObject.put("isSupportDisturb", deviceInfoEx.deviceSupport.supportDisturbMode > 0)
        deviceAbilityJsonObject.put("isSupportNewDisturb", deviceInfoEx.deviceSupport.supportDisturbNewMode > 0)
        deviceAbilityJsonObject.put("isSupportDefencePlan", deviceInfoEx.deviceSupport.supportDefencePlan > 0)
        deviceAbilityJsonObject.put("isSupportMotionDetection", isSupportMotion)
        deviceAbilityJsonObject.put("isSupportSensibilityAdjust",
          deviceInfoEx.deviceSupport.supportSensibilityAdjust > 0 && deviceInfoEx.deviceModel != DeviceModel.OBLATIX_LC1)
        deviceAbilityJsonObject.put("isSupportProtectionMode", deviceInfoEx.deviceSupport.supportProtectionMode > 0)
        deviceAbilityJsonObject.put("isSupportAlarmVoice", deviceInfoEx.deviceSupport.supportAlarmVoice > 0)
        deviceAbilityJsonObject.put("isSupportPirsetting", deviceInfoEx.deviceSupport.supportPirSetting > 0)
        deviceAbilityJsonObject.put("isSupportLightFlashing", deviceInfoEx.deviceSupport.supportActiveDefense == 2)
      }
    } catch (ignored: Exception) {
    }

    val intent = BaseReactIntent.Builder()
      .biz(BISS_ALARMREMIND)
      .entry(ENTRY_ALARMREMIND)
      .subSerial(deviceId)
      .create(activity)
    if (deviceInfoJsonObject != null && deviceInfoJsonObject.length() > 0) {
      intent.putExtra("deviceInfo", deviceInfoJsonObject.toString())
    }
    if (deviceAbilityJsonObject != null && deviceAbilityJsonObject.length() > 0) {
      intent.putExtra("deviceAbility", deviceAbilityJsonObject.toString())
    }

    var timePlanInfo: TimePlanInfo? = deviceInfoEx.getTimePlanInfo(TimePlanType.DEFENCE_PLAN)
    if (timePlanInfo == null) {
      // 创建默认的布防计划
      timePlanInfo = TimePlanInfo(deviceId, 0, TimePlanType.DEFENCE_PLAN)
      deviceInfoEx.setTimePlanInfo(TimePlanType.DEFENCE_PLAN, timePlanInfo)
      timePlanInfo.save()
    }
    intent.putExtra("defencePlan", JsonUtils.toJson(RNTimePlanInfo(timePlanInfo)))

    val rnSwitchStatusInfos =
      (deviceInfoEx.switchStatusInfos
        ?: ArrayList<SwitchStatusInfo>()).map {
        RNSwitchStatusInfo(it)
      }
    intent.putExtra("switches", JsonUtils.toJson(rnSwitchStatusInfos))
    //请求配置
    val sdkApi = EZReactContextManager.getPubParamsInterface()
    // Only the preloaded bundle carries host, session and client fields. They are copied at call
    // time, so a later change in the public parameters does not reach the cached module.
    intent.putExtra("host", sdkApi.host)
    intent.putExtra("sessionId", sdkApi.sessionId)
    intent.putExtra("clientType", sdkApi.clientType)
    intent.putExtra("clientVersion", sdkApi.clientVersion)
    intent.putExtra("netType", sdkApi.netType)

    // extras is null only when the intent holds none; in that case nothing is preloaded.
    val initParams = intent.extras
    if (initParams != null) {
      ReactModuleCacheManager.preload(activity, "EZHybrid", initParams)
    }
  }

  /**
   * Releases a cached "EZHybrid" module by biz and entry; the alarm-remind constants are public,
   * so callers can pass them to release what toPreloadAlarmRemindPage cached.
   */
  fun destroyCache(bisName: String, entryName: String) {
    ReactModuleCacheManager.onDestroy("EZHybrid", bisName, entryName)
  }

  /**
   * Opens the door guard main page with a deviceInfo JSON string built from the cached device;
   * without a cached device it only logs.
   */
  override fun gotoDoorGuardPage(context: Context, deviceId: String) {
    val deviceInfoEx =
      DeviceManager.getDevice<DeviceInfoExt>(deviceId).local() as DeviceInfoExt?
    if (deviceInfoEx == null) {
      Logger.error(TAG, "deviceInfoEx can not be null!!!")
      return
    }
    val intent = BaseReactIntent.Builder()
      .biz(BISS_ACS)
      .entry(ENTRY_ACS)
      .subSerial(deviceId)
      .create(context)
    // On Android, org.json put with a null value removes the key, so a missing statusInfo or
    // optionals leaves doorStatus, password and openTime out of the JSON.
    var jsonObject: JSONObject? = null
    try {
      jsonObject = JSONObject()
      jsonObject.put("deviceNo", deviceId)
      jsonObject.put("isOnline", deviceInfoEx.isOnline)
      jsonObject.put("doorStatus", deviceInfoEx.statusInfo?.optionals?.acsDoorStatus)
      jsonObject.put("password", deviceInfoEx.statusInfo?.optionals?.acsPasswd)
      jsonObject.put("openTime", deviceInfoEx.statusInfo?.optionals?.acsOpenTime)
      jsonObject.put("fullModel", deviceInfoEx.deviceInfo.deviceType)
      jsonObject.put("deviceName", deviceInfoEx.deviceInfo.name)
    } catch (e: Exception) {
    }
    intent.putExtra("deviceInfo", "$jsonObject")
    // MEMORY_CYCLE is consumed once: its current value goes to this launch and is reset to false,
    // so later launches see false until something sets it again.
    intent.putExtra("memoryCycle", AppConfig.MEMORY_CYCLE.get())
    AppConfig.MEMORY_CYCLE.set(false)
    context.startActivity(intent)
  }

  /**
   * Unlike the other lookups, a missing device does not return early. The !! below then throws
   * inside the try, the catch swallows it, and deviceInfo holds only deviceNo.
   */
  override fun getDoorGuardMainComponent(
    context: Context,
    deviceId: String
  ): View {
    val deviceInfoEx =
      DeviceManager.getDevice<DeviceInfoExt>(deviceId).local() as DeviceInfoExt?
    if (deviceInfoEx == null) {
      Logger.error(TAG, "deviceInfoEx can not be null!!!")
    }
    val intent = BaseReactIntent
      .Builder()
      .biz(BISS_ACS)
      .entry(ENTRY_MAIN_COMPONENT)
      .subSerial(deviceId)
      .create(context)
    var jsonObject: JSONObject? = null
    try {
      jsonObject = JSONObject()
      jsonObject.put("deviceNo", deviceId)
      jsonObject.put("isOnline", deviceInfoEx!!.isOnline)
      jsonObject.put("doorStatus", deviceInfoEx.statusInfo?.optionals?.acsDoorStatus)
      jsonObject.put("password", deviceInfoEx.statusInfo?.optionals?.acsPasswd)
      jsonObject.put("openTime", deviceInfoEx.statusInfo?.optionals?.acsOpenTime)
      jsonObject.put("fullModel", deviceInfoEx.deviceInfo.deviceType)
      jsonObject.put("deviceName", deviceInfoEx.deviceInfo.name)
    } catch (e: Exception) {
    }
    intent.putExtra("deviceInfo", "$jsonObject")

    // The intent is never started; it only carries the extras used as initial properties of
    // "EZHybrid" on the shared instance manager, and the caller owns the returned view.
    val reactRootView = ReactRootView(context)
    reactRootView
      .startReactApplication(
        EZReactContextManager
          .getReactNativeHost().reactInstanceManager, "EZHybrid",
        intent.extras)
    return reactRootView
  }

  /**
   * Same payload and one-shot MEMORY_CYCLE handling as gotoDoorGuardPage, opening the person index
   * entry instead.
   */
  fun gotoDoorPersonManager(context: Context, deviceId: String) {
    val deviceInfoEx =
      DeviceManager.getDevice<DeviceInfoExt>(deviceId).local() as DeviceInfoExt?
    if (deviceInfoEx == null) {
      Logger.error(TAG, "deviceInfoEx can not be null!!!")
      return
    }
    val intent = BaseReactIntent.Builder()
      .biz(BISS_ACS)
      .entry(ENTRY_PERSON_INDEX)
      .subSerial(deviceId)
      .create(context)
    var jsonObject: JSONObject? = null
    try {
      jsonObject = JSONObject()
      jsonObject.put("deviceNo", deviceId)
      jsonObject.put("isOnline", deviceInfoEx.isOnline)
      jsonObject.put("doorStatus", deviceInfoEx.statusInfo?.optionals?.acsDoorStatus)
      jsonObject.put("password", deviceInfoEx.statusInfo?.optionals?.acsPasswd)
      jsonObject.put("openTime", deviceInfoEx.statusInfo?.optionals?.acsOpenTime)
      jsonObject.put("fullModel", deviceInfoEx.deviceInfo.deviceType)
      jsonObject.put("deviceName", deviceInfoEx.deviceInfo.name)
    } catch (e: Exception) {

    }
    intent.putExtra("deviceInfo", "$jsonObject")
    intent.putExtra("memoryCycle", AppConfig.MEMORY_CYCLE.get())
    AppConfig.MEMORY_CYCLE.set(false)
    context.startActivity(intent)
  }

  /** The alarm reminder's page of a channel's PIR areas, at the entry that page names. */
  override fun startRnModulePIRSetting(activity: Activity, deviceSerial: String, channelNo: Int, entryStr: String, pageFromFlag: Int) {
    val intent = BaseReactIntent.Builder().biz(BISS_ALARMREMIND).entry(entryStr).subSerial(deviceSerial).create(activity)
    intent.putExtra("channelNo", channelNo)
    intent.putExtra("pageFromFlag", pageFromFlag)
    activity.startActivity(intent)
  }

  /**
   * Pushes a "doorState" event with serial and state to the shared React context, so pages already
   * open can update without being relaunched.
   */
  override fun sendDoorStateEvent(deviceSerial: String, doorState: Int) {
    val params = Arguments.createMap()
    params.putString("deviceSerial", deviceSerial)
    params.putInt("doorState", doorState)
    EZReactContextManager.sendEvent("doorState", params)
  }

  companion object {

    /**
     * Log tag used when a device lookup fails.
     */
    const val TAG = "ReactNativeRouterService"

    // 产品线
    const val BISS_ALARMREMIND: String = "HCAlarmRemind"
    /**
     * The alarm-remind biz and entry are public, unlike the others, so code outside this class can
     * refer to them, for example when calling destroyCache.
     */
    const val ENTRY_ALARMREMIND: String = "DeviceAlarmRemind"
    private const val BISS_ACS = "HCDoorGuard"
    private const val BISS_FACE = "HCDvrFace"
    // 模块入口
    private const val ENTRY_ACS = "doorGuardMainPage"
    private const val ENTRY_PERSON_INDEX = "personIndex"
    private const val ENTRY_MAIN_COMPONENT = "doorGuardMainComponent"
    private const val ENTRY_FACE_DEVICE_LIST = "FaceLibsHome"
  }


}
