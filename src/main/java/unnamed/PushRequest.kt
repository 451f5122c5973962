package unnamed

import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.pre.http.api.EvbezaApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException

/** Tells the EVBEZA push server this phone's push token and whether the user is registered or logged out. */
object PushRequest {

    /** The phone type the push server is told: Android. */
    private const val DEVICE_ANDROID = 1

    @JvmStatic
    fun create(pushToken: String, phoneId: String, status: String, appVersion: String): DataRequest<Void?, VideoGoNetSDKException> {
        return object : BaseDataRequest<Void?, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): Void? =
                RetrofitFactory.getPrimaryRetrofit().create(EvbezaApi::class.java)
                    .updateFirebasePush(pushToken, phoneId, DEVICE_ANDROID, status, appVersion).execute()
        }
    }
}
