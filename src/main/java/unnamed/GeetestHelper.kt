/*
 * Runs a Geetest captcha in custom-flow mode and returns its answer as a GeetestHeaderInfo. The
 * constructor configures GT3GeetestUtils and installs a listener. start stores the caller's
 * callback and opens the flow. When the SDK calls onButtonClick, register data is fetched from
 * OtherApi.geetest, kept in registerInfo and passed as the API1 JSON before getGeetest.
 * onDialogResult joins the stored challenge with the three result fields and hands them to the
 * callback, while onFailed hands it null. Both fields are shared between start and the listener,
 * so a later start replaces the earlier caller's callback.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.videogo.pre.http.api.OtherApi
import com.videogo.pre.http.bean.other.GeetestResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.other.GeetestHeaderInfo
import com.videogo.pre.model.other.GeetestRegisterInfo
import com.videogo.util.JsonUtils
import org.json.JSONObject

class GeetestHelper(context: Context) {
    /**
     * Set by start; only the most recent caller receives results.
     */
    private var resultCallback: ((GeetestHeaderInfo?) -> Unit)? = null

    private val geetestUtils: GT3GeetestUtils = GT3GeetestUtils(context)

    /**
     * Filled by the register request. onDialogResult needs it non-null to build an answer.
     */
    private var registerInfo: GeetestRegisterInfo? = null

    /**
     * Lazy, so the Retrofit service is only created on the first button press.
     */
    private val otherApi: OtherApi by lazy {
        RetrofitFactory.getSecondaryRetrofit().create(OtherApi::class.java)
    }

    init {
        val config: GT3ConfigBean = GT3ConfigBean()

        config.apply {
            setPattern(1)
            setCanceledOnTouchOutside(false)

            setDebug(false)

            setLang(null)

            setTimeout(10000)

            setWebviewTimeout(10000)

            setListener(object : GT3Listener() {

                override fun onApi1Result(result: String?) {
                    Logger.debug("GeetestUtil", "onApi1Result-->" + result);
                }

                override fun onDialogResult(result: String?) {
                    Logger.error("GeetestUtil", "onDialogResult-->" + result);

                    // An empty result or missing register data shows the SDK's failure dialog, and
                    // the callback is not called.
                    if (!TextUtils.isEmpty(result) && null != registerInfo) {
                        val jsonObject = JSONObject(result)

                        val haader = GeetestHeaderInfo()
                        // originalChallenge comes from the server's register response, while
                        // challenge comes from the solved dialog, so the two are kept side by
                        // side.
                        haader.originalChallenge = registerInfo!!.challenge
                        // optString returns "" for absent keys, so missing fields arrive as empty
                        // strings, not nulls.
                        haader.challenge = jsonObject.optString("geetest_challenge")
                        haader.validate = jsonObject.optString("geetest_validate")
                        haader.seccode = jsonObject.optString("geetest_seccode")

                        resultCallback?.invoke(haader)

                        geetestUtils.dismissGeetestDialog()
                    } else {
                        geetestUtils.showFailedDialog()
                    }
                }

                override fun onStatistics(result: String?) {
                    Logger.debug("GeetestUtil", "onStatistics-->" + result);
                }

                override fun onDialogReady(duration: String?) {
                    Logger.debug("GeetestUtil", "onDialogReady-->" + duration);
                }

                override fun onClosed(num: Int) {
                    Logger.debug("GeetestUtil", "onClosed-->" + num);
                }

                override fun onSuccess(result: String?) {
                    Logger.debug("GeetestUtil", "onSuccess-->" + result);
                }

                override fun onApi2Result(result: String?) {
                    Logger.debug("GeetestUtil", "onApi2Result-->" + result);
                }

                override fun onFailed(errorBean: GT3ErrorBean?) {
                    Logger.warn("GeetestUtil", "onFailed-->" + errorBean);
                    // A failed check reaches the caller as no result.
                    resultCallback?.let { invokeCallback(it) }
                }

                override fun onButtonClick() {
                    otherApi.geetest().enqueue(object : ApiCallback<GeetestResp?>() {
                        override fun onSuccess(t: GeetestResp?) {
                            // A null response or null registerInfo skips the let block, so
                            // getGeetest is not called and the flow does not continue.
                            registerInfo = t?.registerInfo

                            registerInfo?.let {
                                try {
                                    // Register data is serialized to JSON and re-parsed into a
                                    // JSONObject for the SDK. Any exception here is only logged
                                    // and also skips getGeetest.
                                    setApi1Json(JSONObject(JsonUtils.toJson(it)))

                                    geetestUtils.getGeetest()
                                } catch (throwable: Throwable) {
                                    Logger.debug("GeetestUtil", throwable)
                                }
                            }
                        }

                        override fun onError(throwable: Throwable) {
                            Logger.debug("GeetestUtil", throwable)

                            // On request failure the API1 JSON is cleared and getGeetest is still
                            // called, so the SDK continues without register data.
                            setApi1Json(null)

                            geetestUtils.getGeetest()
                        }
                    })
                }

            })
        }

        geetestUtils.init(config)
    }

    /** Starts a captcha check; the callback gets the passed check's answer, or null when it fails. */
    fun start(callback: (GeetestHeaderInfo?) -> Unit) {
        // The callback is stored before the flow starts, so listener events raised by
        // startCustomFlow already see it.
        resultCallback = callback
        geetestUtils.startCustomFlow()
    }

    companion object {
        @JvmStatic
        inline fun invokeCallback(crossinline action: ((GeetestHeaderInfo?) -> Unit)) {
            // Ignores everything else and always invokes the action with null.
            action(null)
        }
    }
}
