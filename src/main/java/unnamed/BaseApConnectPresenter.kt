/*
 * Runs the phone side of hotspot-based device setup. connectToHapWifi joins the device's own
 * hotspot and hands over to the subclass through onWifiConnected. connect and fetchSecurityInfo
 * then read the device's security data (SecurityInfoSubscriber, parsed by WifiListParser) and
 * chain a second request (WifiConfigSubscriber calling sendConfigRequest) whose reply
 * WifiConfigObserver handles. The state field is shared with WifiConfigObserver, and every failure
 * path sets it back to idle so the flow can be started again.
 */
package unnamed

import android.content.Context
import com.google.common.base.Optional
import com.hikvision.ezviz.pub.ap.ApDeviceInfo
import com.hikvision.ezviz.pub.utils.ApConfigDataCacheUtil
import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo
import com.hikvision.hikconnect.add.component.wificonfig.ap.http.ApConfigReq
import com.hikvision.hikconnect.add.component.wificonfig.ap.http.ApWifiListResp
import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * Subclasses supply onWifiConnected and may override connect and buildSsid; configInfo provides
 * the serial used in the hotspot name.
 */
abstract class BaseApConnectPresenter(view: BaseView, internal val configInfo: ApConfigInfo) :
    BasePresenter(view) {

    /**
     * connect does nothing while this is null, so it must be set before connect is called.
     */
    internal var deviceInfo: ApDeviceInfo? = null

    /**
     * Progress of the flow: 0 idle, 1 joining the hotspot, 3 fetching security info, 2 done. It is
     * public and JvmField so WifiConfigObserver can reset it; only currentState and setStateDone
     * take the lock.
     */
    @JvmField
    var state = STATE_IDLE

    val currentState: Int
        @Synchronized get() = this.state

    @Synchronized
    fun setStateDone() {
        state = STATE_DONE
    }

    /** The phone is on the device's hotspot. */
    abstract fun onWifiConnected()

    open fun connect(context: Context) {
        deviceInfo?.let { fetchSecurityInfo(it, context) }
    }

    fun connectToHapWifi(hostAddress: String, context: Context) {
        if (state != STATE_IDLE) {
            return
        }

        state = STATE_AP_CONNECTING


        val targetSsid = "HAP_" + configInfo.deviceSerial
        val presharedKey = "AP" + hostAddress

        val switcher = WifiSwitcher(context)
        switcher.switchWifi(targetSsid, presharedKey, object : WifiSwitcher.Listener {
            override fun onStart() {
                view?.showMessage(context.getString(R.string.hc_add_configuring_now_wait))
            }

            // The return code is only logged; success is judged by whether the phone is really on
            // the HAP_ network. Only failure returns state to idle, and the switcher is released
            // after either outcome.
            override fun onResult(rc: Int) {
                Logger.i(TAG, "switch wifi:$rc")

                view?.hideLoading()

                if (WifiSwitcher.isConnected("HAP_" + configInfo.deviceSerial, context)) {
                    onWifiConnected()
                } else {
                    view?.onSwitchFailed()
                    state = STATE_IDLE
                }

                switcher.release()
            }
        })
    }

    /**
     * Sets the pull-info state without checking the current one. If the reply parses with
     * SecurityInfo present and statusCode 1, it chains the credential request; any other outcome
     * ends at idle with the same network-failure toast.
     */
    fun fetchSecurityInfo(deviceInfo: ApDeviceInfo, context: Context) {
        state = STATE_PULL_INFO
        val hostAddress = deviceInfo.ipV4Address
        // Without an IP no URL can be built, so it stops before showLoading and leaves nothing to
        // hide.
        if (hostAddress.isNullOrBlank()) {
            Logger.e(TAG, "sadp Search Device IP is blank!!!")
            state = STATE_IDLE
            view?.showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
            return
        }

        view?.showLoading()

        // An absent Optional from WifiListParser means an empty or unparsable body, and it takes
        // the else branch in onNext.
        val observable = Observable.create(SecurityInfoSubscriber(hostAddress, deviceInfo)).map(WifiListParser)
        RxHelper.subscribe(this, observable, object : DefaultObserver<Optional<ApWifiListResp>>() {
            override fun onComplete() {

            }

            override fun onNext(response: Optional<ApWifiListResp>) {
                if (response.isPresent
                    && response.get().SecurityInfo != null
                    && response.get().statusCode == 1
                ) {
                    // Loading stays visible here; WifiConfigObserver hides it when the second
                    // request ends.
                    val securityInfo = response.get().SecurityInfo!!
                    val observable1 = Observable.create(WifiConfigSubscriber(this@BaseApConnectPresenter, deviceInfo, securityInfo, context))
                    RxHelper.subscribe(this@BaseApConnectPresenter, observable1, WifiConfigObserver(this@BaseApConnectPresenter))
                } else {
                    state = STATE_IDLE
                    view?.hideLoading()
                    view?.showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
                }
            }

            override fun onError(throwable: Throwable) {
                state = STATE_IDLE
                view?.hideLoading()
                view?.showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        ApConnectHelper.reset()
    }

    /**
     * Default hotspot name is Hik plus the verify code, so verify code ABC gives HikABC.
     */
    open fun buildSsid(info: ApConfigInfo): String {
        return "Hik" + info.verifyCode
    }

    companion object {
        internal const val TAG = "BaseApConnectPresenter"

        /**
         * Only STATE_IDLE is visible outside the class, because WifiConfigObserver resets to it.
         */
        internal const val STATE_IDLE = 0
        private const val STATE_DONE = 2
        private const val STATE_AP_CONNECTING = 1
        private const val STATE_PULL_INFO = 3

        /**
         * Sends the Wi-Fi credentials to the device. Returns null when the device IP is blank,
         * an Exception when the credentials could not be derived, otherwise the HTTP response.
         */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sendConfigRequest(
            deviceInfo: ApDeviceInfo,
            securityInfo: ApWifiListResp.SecurityInfo,
            context: Context
        ): Any? {
            // Being static, it reads the config from ApConfigManager rather than the instance
            // field; the !! throws if no config is current.
            val configInfo = ApConfigManager.currentConfig()!!
            // Despite its name, this holds the verify code, which ApConfigCrypto combines with the
            // device's salt, iterations and challenge to produce the authorization, password and
            // iv sent below.
            val errorCode = configInfo.verifyCode
            val ip = deviceInfo.ipV4Address
            if (ip.isNullOrBlank()) {
                return null
            }

            // The cached SSID is sent unchanged, while the password sent is the one from authInfo,
            // not this raw value.
            val wifiInfo = ApConfigDataCacheUtil.getWifiInfo(context)
            val ssid = wifiInfo.ssid
            val pwd = wifiInfo.password

            val requestModel = ApConfigReq()
            val authInfo = ApConfigCrypto.generate(
                errorCode,
                securityInfo.salt,
                ssid, pwd,
                securityInfo.iterations, securityInfo.challenge
            )
            if (authInfo == null) {
                return Exception()
            }

            requestModel.authorization = authInfo.authorization

            requestModel.WifiInfo = ApConfigReq.WifiInfo()
            requestModel.WifiInfo.ssid = ssid
            requestModel.WifiInfo.password = authInfo.password

            val body = JsonUtils.toJson(requestModel)

            val port = deviceInfo.httpPort
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val requestBody = RequestBody.create(mediaType, body)
            // PUT to the device's HTTP port. The iv travels in the query string, and the
            // authorization goes in both the body and the header.
            val httpRequest = Request.Builder()
                .url("http://$ip:$port/PreNetwork/WifiConfig?format=json&iv=${authInfo.iv}")
                .put(requestBody)
                .addHeader("Authorization", authInfo.authorization)
                .build()

            // Blocking call; it runs inside WifiConfigSubscriber's Observable subscription.
            return HttpClient.client().newCall(httpRequest).execute()
        }
    }
}
