/*
 * Runs the second setup step inside an Observable. It calls sendConfigRequest and maps its untyped
 * result to one ApWifiConfigResp or an error for WifiConfigObserver.
 */
package unnamed

import android.content.Context
import com.hikvision.ezviz.pub.ap.ApDeviceInfo
import com.hikvision.hikconnect.add.component.wificonfig.ap.http.ApWifiConfigResp
import com.hikvision.hikconnect.add.component.wificonfig.ap.http.ApWifiListResp
import com.videogo.restful.exception.VideoGoNetSDKException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Response

internal class WifiConfigSubscriber(
    private val presenter: BaseApConnectPresenter,
    private val deviceInfo: ApDeviceInfo,
    private val securityInfo: ApWifiListResp.SecurityInfo,
    private val context: Context
) : ObservableOnSubscribe<ApWifiConfigResp> {

    override fun subscribe(emitter: ObservableEmitter<ApWifiConfigResp>) {

        // The result is Any?: null means a blank device IP, an Exception means credential
        // derivation failed, and a Response is the device reply. Each becomes onError or onNext.
        val response = BaseApConnectPresenter.sendConfigRequest(deviceInfo, securityInfo, context)
        if (null == response) {
            emitter.onError(VideoGoNetSDKException())
        } else {
            if (response is Exception) {
                emitter.onError(response)
            } else if (response is Response) {
                // A null body yields a null string, which still goes to fromJson; a null parse
                // result becomes a VideoGoNetSDKException.
                val s = response.body()?.string()
                Logger.i(BaseApConnectPresenter.TAG, "configWifi() Response:$s")

                val data = JsonUtils.fromJson(s, ApWifiConfigResp::class.java)
                if (data != null) {
                    emitter.onNext(data)
                } else {
                    emitter.onError(VideoGoNetSDKException())
                }
            }
        }

        // Also reached after onError; RxJava ignores onComplete once the emitter has terminated.
        emitter.onComplete()
    }
}
