/*
 * Stateless RxJava map step that turns the security-info Response into an Optional ApWifiListResp,
 * so a bad reply becomes absent rather than an error.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.add.component.wificonfig.ap.http.ApWifiListResp
import io.reactivex.functions.Function
import okhttp3.Response

internal object WifiListParser : Function<Response, Optional<ApWifiListResp>> {

    override fun apply(response: Response): Optional<ApWifiListResp> {
        return parseWifiList(response)
    }

    private fun parseWifiList(response: Response): Optional<ApWifiListResp> {
        // A blank body or any exception while reading or parsing yields absent, which
        // fetchSecurityInfo treats as failure.
        try {
            val str = response.body()?.string()
            if (str.isNullOrBlank()) {
                return Optional.absent()
            }

            return Optional.fromNullable(JsonUtils.fromJson(str, ApWifiListResp::class.java))
        } catch (e: Exception) {
            return Optional.absent()
        }

    }
}
