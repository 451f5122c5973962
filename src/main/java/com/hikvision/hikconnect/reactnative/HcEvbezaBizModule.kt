/*
 * React Native module that links JavaScript calls to a panel client. Panel commands (connect,
 * get_pwd, armArea, disarmArea, omitInput, turnOutput) store their promise in a shared
 * PyroRnHandler under a tag, together with the panel id, and then send the request; the handler
 * runs on the main looper and settles the promise later. getAboutInfo, getLastLog and
 * getDeviceInfoLocal answer at once from stored state. deleteDevice and setEvbezaName answer from
 * Rx observers, and getEvbezaLog waits for a PyroHistoryEvent on the event bus.
 */
package com.hikvision.hikconnect.reactnative

import android.os.Looper
import com.oblatix.devicemgr.DeviceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IPyronixBiz
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.util.JsonUtils
import com.videogo.util.Utils
import io.reactivex.observers.DefaultObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import unnamed.AppInitializer
import unnamed.PyroClientManager
import unnamed.PyroHistoryEvent

/**
 * Exposed to JavaScript as "EvbezaBridge". Most calls are settled through promises stored on the
 * handler by tag.
 */
class HcEvbezaBizModule(private val reactContext: ReactApplicationContext) :
	ReactContextBaseJavaModule(reactContext) {

	/**
	 * A tag holds one promise at a time, so a second call with the same tag replaces an earlier
	 * promise that has not yet been settled.
	 */
	var handler: PyroRnHandler? = null
	/**
	 * getEvbezaLog sets this. If a PyroHistoryEvent arrives before that call, reading it throws.
	 */
	lateinit var mPromise: Promise

	init {
		handler = PyroRnHandler(Looper.getMainLooper())
	}

	override fun getName(): String {
		return "EvbezaBridge"
	}

	@ReactMethod
	fun getAboutInfo(panelId: String, promise: Promise) {
		// With no stored info for the panel, the promise is rejected with a bare Throwable.
		val info = PyroClientManager.getInstance().getEvbezaInfo(panelId)
		if (info == null) {
			promise.reject(Throwable())
		} else {
			promise.resolve(JsonUtils.toJson(info.pyroDeviceInfo))
		}
	}

	@ReactMethod
	fun getDevicePassword(panelId: String, ak: String, promise: Promise) {
		// The promise is stored before connecting so the handler can settle it; if connectLocal
		// throws, it is rejected here instead.
		updateHandler(panelId, "get_pwd", promise)
		try {
			PyroClientManager.getInstance().connectLocal(
				reactContext,
				panelId,
				ak,
				handler
			)
		} catch (e: Exception) {
			e.printStackTrace()
			promise.reject(e)
		}
	}

	@ReactMethod
	fun getDeviceInfoLocal(serialNo: String, promise: Promise) {
		AppInitializer.init(reactContext)
		// Resolves null when no local record exists or the record has no device info.
		val deviceInfoLocal = DeviceManager.getDevice<DeviceInfoExt>(serialNo).local() as DeviceInfoExt?
		var name: String? = null
		deviceInfoLocal?.let {
			name = it.deviceInfo?.name
		}
		promise.resolve(name)
	}

	@ReactMethod
	fun deleteDevice(panelId: String, mainDeviceCode: String, promise: Promise) {

		BizFactory.create(IPyronixBiz::class.java).deleteEvbezaDevice(mainDeviceCode, panelId)
			.compose(Utils.applySchedulers())
			.subscribe(object : DefaultObserver<Unit>() {
				override fun onComplete() {
				}

				override fun onNext(t: Unit) {
					// Posts a channel-list refresh with value 2 before resolving true.
					EventBus.getDefault().post(RefreshChannelListViewEvent(2))
					promise.resolve(true)
				}

				override fun onError(e: Throwable) {
					promise.reject(e)
				}
			})
	}


	@ReactMethod
	fun setEvbezaName(panelId: String, mainDeviceCode: String, promise: Promise) {

		BizFactory.create(IPyronixBiz::class.java).updateDevice(mainDeviceCode, panelId)
			.compose(Utils.applySchedulers())
			.subscribe(object : DefaultObserver<Int>() {
				override fun onComplete() {
				}

				// Resolves true whatever Int the update emits.
				override fun onNext(t: Int) {
					promise.resolve(true)
				}

				override fun onError(e: Throwable) {
					promise.reject(e)
				}
			})
	}

	@ReactMethod
	fun getEvbezaLog(panelId: String, promise: Promise) {
		mPromise = promise
		// The check avoids a second registration, which EventBus refuses with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
		// The history reply comes back as a PyroHistoryEvent.
		PyroClientManager.getInstance().pause(panelId)
	}
	@ReactMethod
	fun getLastLog(panelId: String, promise: Promise) {
		val info = PyroClientManager.getInstance().getEvbezaInfo(panelId)
		if (info == null) {
			promise.reject(Throwable())
			return
		}
		val pyroAreaBeanList = info.pyroAreaBeanList
		val pyroLogArray = JSONArray()
		// A null or empty area list resolves "[]". Otherwise each area becomes an object with its
		// name, its last arm and disarm users and times, and the two permission flags; a
		// JSONException stops the loop, and the areas already added are still resolved.
		if (pyroAreaBeanList != null && pyroAreaBeanList.size > 0) {
			try {
				for (bean in pyroAreaBeanList) {
					val pyroLogObj = JSONObject()
					pyroLogObj.put("name", bean.name)
					pyroLogObj.put("armName", bean.lastSetUser.userName)
					pyroLogObj.put("armTime", bean.lastSetUser.date)
					pyroLogObj.put("disarmName", bean.lastUnSetUser.userName)
					pyroLogObj.put("disarmTime", bean.lastUnSetUser.date)
					pyroLogObj.put(
						"armPermission",
						bean.hasArmPermission(info.evbezaUserInfo?.setAreas)
					)
					pyroLogObj.put(
						"disarmPermission",
						bean.hasDisarmPermission(info.evbezaUserInfo?.unSerAreas)
					)
					pyroLogArray.put(pyroLogObj)
				}
			} catch (e: JSONException) {
				e.printStackTrace()
			}
		}
		promise.resolve(pyroLogArray.toString())
	}


	@ReactMethod
	fun close(panelId: String, promise: Promise?) {
		PyroClientManager.getInstance().disconnect(panelId)
		// Disconnect runs even when JavaScript passes no promise; a non-null promise resolves with
		// an empty string.
		promise?.resolve("")
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: PyroHistoryEvent) {
		if (event.success) {
			val historyList = event.historyInfos
			mPromise.resolve(JsonUtils.toJson(historyList))
		} else {
			mPromise.reject(Throwable())
		}
		// One-shot: the next getEvbezaLog registers again.
		EventBus.getDefault().unregister(this)
	}

	@ReactMethod
	@Throws(UnsupportedEncodingException::class, URISyntaxException::class, JSONException::class)
	fun connect(
		panelId: String,
		ak: String,
		productKey: String,
		remember: Boolean,
		evbezaMac: String?,
		promise: Promise
	) {
		// Unlike getDevicePassword, exceptions thrown by connect are not caught here and reach the
		// caller.
		updateHandler(panelId, "connect", promise)
		PyroClientManager.getInstance().connect(
			reactContext,
			panelId,
			productKey,
			ak,
			evbezaMac,
			remember,
			handler
		)
	}

	@ReactMethod
	fun armArea(
		panelId: String, areaValue: Int, isArmAll: Boolean, promise: Promise
	) {
		updateHandler(panelId, "armArea", promise)
		// isArmAll selects isChannelOpen, otherwise isChannelEnabled; both reply through the
		// handler under "armArea".
		if (isArmAll) {
			PyroClientManager.getInstance().isChannelOpen(panelId, areaValue)
		} else {
			PyroClientManager.getInstance().isChannelEnabled(panelId, areaValue)
		}
	}

	@ReactMethod
	fun disarmArea(panelId: String, areaValue: Int, promise: Promise) {
		updateHandler(panelId, "disarmArea", promise)
		PyroClientManager.getInstance().isChannelRecording(panelId, areaValue)
	}

	@ReactMethod
	fun omitInput(panelId: String, inputValue: Int, omit: Boolean, promise: Promise) {
		updateHandler(panelId, "omitInput", promise)
		// The boolean is sent as 1 for true and 0 for false; turnOutput does the same.
		PyroClientManager.getInstance().setChannelValue(panelId, inputValue, if (omit) 1 else 0)
	}

	@ReactMethod
	fun turnOutput(panelId: String, outputValue: Int, on: Boolean, promise: Promise) {
		updateHandler(panelId, "turnOutput", promise)
		PyroClientManager.getInstance().setChannelOption(panelId, outputValue, if (on) 1 else 0)
	}

	private fun updateHandler(panelId: String, tag: String, promise: Promise) {
		if (handler == null) {
			handler = PyroRnHandler(Looper.getMainLooper())
		}
		// The panel id is overwritten on every call, so the handler tracks only the most recent
		// panel.
		handler!!.setPanelId(panelId)
		handler!!.promiseContainer!![tag] = promise
	}
}
