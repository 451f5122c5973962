/*
 * Performs the first setup step: a blocking GET of the device's security and access-point data,
 * emitted as one raw OkHttp Response for WifiListParser to decode.
 */
package unnamed

import com.hikvision.ezviz.pub.ap.ApDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import okhttp3.Response

internal class SecurityInfoSubscriber (private val host: String, private val info: ApDeviceInfo) : ObservableOnSubscribe<Response> {

    override fun subscribe(emitter: ObservableEmitter<Response>) {
        val httpRequest = Request.Builder().url("http://" + host + ":" + info.httpPort + "/PreNetwork/SecurityAndAccessPoint?format=json").build()
        // An IOException from execute escapes subscribe, and Observable.create delivers it as
        // onError; the null branch raises VideoGoNetSDKException the same way.
        val response = HttpClient.client().newCall(httpRequest).execute()
        if (response != null) {
            emitter.onNext(response)
        } else {
            throw VideoGoNetSDKException()
        }
        emitter.onComplete()
    }
}
