/*
 * Lets the user view and change a device's motion detection sensitivity. onCreate reads the device
 * ID from the intent, looks up the device locally and takes its first camera. The isapiSupported
 * flag then picks one of two routes for both loading and saving: the presenter's reactive calls,
 * or the inner tasks that call the server API. Both routes end in showSensitivityNum or
 * showRetryView, which switch between the normal layout and the retry layout. The slider's
 * callbacks drive the level labels and the saving.
 */
package com.hikvision.hikconnect.devicesetting.sensitivity

import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.oblatix.devicemgr.DeviceManager
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.devicesetting.widget.CustomProgressBar
import com.videogo.app.BaseActivity
import com.videogo.common.HikAsyncTask
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.bean.resp.AlgorithmInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.restful.model.BooleanResponse
import com.videogo.restful.model.devicemgr.QueryAlgorithmConfigResp
import com.videogo.widget.TitleBar

import unnamed.ResourceIds
import unnamed.DeviceBindStatusApi
import unnamed.AnalyticsEvent
import unnamed.ApiClientHolder
import unnamed.Logger

class DetectionSensitivityActivity : BaseActivity(), View.OnClickListener, DetectionSensitivityContract.View, CustomProgressBar.OnGetSensityNumListener, CustomProgressBar.OnSlideSensitityNumListener {
    private lateinit var titleBar: TitleBar
    private lateinit var progressBar: CustomProgressBar
    private lateinit var sensitivityImage: ImageView
    private lateinit var sensitivityText: TextView
    private lateinit var normalLayout: LinearLayout
    private lateinit var retryLayout: RelativeLayout
    private lateinit var retryImage: ImageView
    /**
     * Read from the intent in onCreate; if the extra is absent, the `!!` at the device lookup
     * throws.
     */
    private var deviceId: String? = null
    /**
     * Stays null when the device has no cameras; SaveSensitivityTask then reports failure without
     * sending a request.
     */
    private var cameraInfo: CameraInfoExt? = null
    private lateinit var presenter: DetectionSensitivityPresenter
    private val logTag = "sensitity"
    private lateinit var deviceService: ApiClientHolder
    /**
     * Kept so that onDestroy can cancel a query that is still running; replaced on each load.
     */
    private var queryTask: QuerySensitivityTask? = null
    private var saveTask: SaveSensitivityTask? = null
    // 标记是否支持ISAPI
    private var isapiSupported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.LayoutRes.activity_detection_sensitiviy)
        titleBar = findViewById(ResourceIds.IdRes.title_bar)
        progressBar = findViewById(ResourceIds.IdRes.device_sensitity_bar)
        sensitivityImage = findViewById(ResourceIds.IdRes.detection_sensitity_iv)
        sensitivityText = findViewById(ResourceIds.IdRes.detection_sensitity_tv)
        normalLayout = findViewById(ResourceIds.IdRes.load_normal_layout)
        retryLayout = findViewById(ResourceIds.IdRes.retry_layout)
        retryImage = findViewById(ResourceIds.IdRes.retry_iv)

        retryImage.setOnClickListener(this)
        progressBar.setOnGetSensityNumListener(this)
        progressBar.setmOnSlideSensitityNumListener(this)

        titleBar.setTitle(ResourceIds.StringRes.move_detection_sensitivity)
        titleBar.addBackButton(View.OnClickListener { onBackPressed() })

        presenter = DetectionSensitivityPresenter(this)
        deviceService = ApiClientHolder.getInstance()
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        // local() reads the cached device; when none is found the activity finishes and returns,
        // so nothing after this point runs.
        val deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(deviceId!!).local()
        if(deviceInfo == null) {
            finish()
            return
        }
        if(deviceInfo.getCameraInfoExts<CameraInfoExt>().isNotEmpty()){
            cameraInfo = deviceInfo.getCameraInfoExts<CameraInfoExt>().first()
        }

        val deviceSupport = deviceInfo.deviceSupport
        // Must be set before loadSensitivity below, because loading branches on it; a supportIsapi
        // value other than 1 selects the server-task route.
        isapiSupported = (deviceSupport.supportIsapi == 1)

        loadSensitivity()
    }

    /**
     * Saves by the same route that loaded the value: the device call through the presenter when
     * isapiSupported, else a SaveSensitivityTask sending the level as a string.
     */
    override fun saveSensitivity(sensitivity: Int) {
        Logger.logDebug(logTag, "灵敏度的值为:$sensitivity")
        OblatixLog.log(AnalyticsEvent(140006))
        if (isapiSupported) {
            presenter.view.showWaitingDialog()
            // presenter.view is this activity, so the dialog shown here is dismissed by
            // ConfigResultCallback, which also shows the failure toast.
            presenter.subscribe(DeviceBindStatusApi.configMotionSense(deviceId, sensitivity).rxGet(), DetectionSensitivityPresenter.ConfigResultCallback(presenter))
        } else {
            saveTask = SaveSensitivityTask(sensitivity.toString())
            saveTask!!.execute()
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == ResourceIds.IdRes.retry_iv) {
            loadSensitivity()
            // Only the retry layout is hidden here; the normal layout stays hidden until a later
            // showSensitivityNum.
            retryLayout.visibility = View.GONE
        }
    }

    override fun onSensitivityNumChanged(sensitivityNum: Int) {
        updateSensitivityLevel(sensitivityNum.toFloat())
    }

    /**
     * Maps a level to a label, hint text and image by upper bounds: 1 gives low, 3 gives middle, 5
     * gives high. Values of 2 or less, including 0, count as low. Values above 6 match no branch
     * and leave the previous display unchanged.
     */
    private fun updateSensitivityLevel(sensitivityNum: Float) {
        when {
            sensitivityNum <= 2 -> {
                progressBar.setmSensitityLevelStr(getString(ResourceIds.StringRes.detection_sensitity_low))
                sensitivityText.text = getString(ResourceIds.StringRes.detection_sensitity_hint_low)
                sensitivityImage.setBackgroundResource(ResourceIds.DrawableRes.detetion_sensitivity_low_iv)
            }
            sensitivityNum <= 4 -> {
                progressBar.setmSensitityLevelStr(getString(ResourceIds.StringRes.detection_sensitity_middle))
                sensitivityText.text = getString(ResourceIds.StringRes.detection_sensitity_hint_middle)
                sensitivityImage.setBackgroundResource(ResourceIds.DrawableRes.detetion_sensitivity_middle_iv)
            }
            sensitivityNum <= 6 -> {
                progressBar.setmSensitityLevelStr(getString(ResourceIds.StringRes.detection_sensitity_high))
                sensitivityText.text = getString(ResourceIds.StringRes.detection_sensitity_hint_high)
                sensitivityImage.setBackgroundResource(ResourceIds.DrawableRes.detetion_sensitivity_high_iv)
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()

        // A running query or save is cancelled here.
        if (null != queryTask) {
            // Only a task in the RUNNING state is cancelled; a pending or finished task is left
            // alone.
            if (queryTask!!.status == AsyncTask.Status.RUNNING) {
                queryTask!!.cancel()
            }
        }
        if (null != saveTask) {
            if (saveTask!!.status == AsyncTask.Status.RUNNING) {
                saveTask!!.cancel()
            }
        }
    }

    private fun loadSensitivity() {
        if (isapiSupported) {
            presenter.loadSensitivity(deviceId)
        } else {
            queryTask = QuerySensitivityTask()
            queryTask!!.execute(deviceId)
        }
    }

    /**
     * The normal layout is shown before parsing, so a value that is not an integer, such as "3.5",
     * makes parseInt throw. The exception is caught, and the normal layout then shows the slider
     * and labels unchanged.
     */
    override fun showSensitivityNum(sensitivity: String) {
        normalLayout.visibility = View.VISIBLE
        retryLayout.visibility = View.GONE

        try {
            progressBar.setSensitityNum(Integer.parseInt(sensitivity))
            updateSensitivityLevel(java.lang.Float.parseFloat(sensitivity))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    override fun showRetryView() {
        normalLayout.visibility = View.GONE
        retryLayout.visibility = View.VISIBLE
    }


    /**
     * Runs with the device ID passed to execute as its only parameter, and shows the wait dialog
     * while the request is made.
     */
    inner class QuerySensitivityTask : HikAsyncTask<String?, Void, String?>() {


        public override fun onPreExecute() {
            super.onPreExecute()
            showWaitDialog()
        }

        override fun doInBackground(vararg strings: String?): String? {
            return queryLevel(*strings)
        }

        override fun onPostExecute(result: String?) {
            dismissWaitDialog()

            // A null or empty result, whether from a missing entry or a network error, leads to
            // the retry view.
            if (!TextUtils.isEmpty(result)) {
                showSensitivityNum(result!!)
            } else {
                showRetryView()
            }
        }

        /**
         * Walks the algorithm list and keeps the value of the last entry whose type is "0". When
         * there is no such entry or no list, the result is "". A VideoGoNetSDKException also
         * yields "".
         */
        private fun queryLevel(vararg params: String?): String? {
            try {
                @Suppress("UNCHECKED_CAST")
                val algorithmInfoList = deviceService.apiClient.request(ApiClientHolder.QueryAlgorithmRequest(deviceService, params[0]), "/api/device/queryAlgorithmConfig", QueryAlgorithmConfigResp()) as List<AlgorithmInfo?>?
                var value: String? = ""
                if (algorithmInfoList != null) {
                    for (algorithmInfo in algorithmInfoList) {
                        if (algorithmInfo != null && TextUtils.equals(algorithmInfo.type, "0")) {
                            value = algorithmInfo.value
                        }
                    }
                }
                return value
            } catch (e: VideoGoNetSDKException) {
                e.printStackTrace()
            }

            return ""
        }
    }

    /**
     * Sends the level chosen on the slider for the first camera's channel.
     */
    inner class SaveSensitivityTask(private val level: String) : HikAsyncTask<Void, Void, Boolean>() {

        override fun onPreExecute() {
            super.onPreExecute()
            showWaitDialog()
        }

        override fun doInBackground(vararg strings: Void?): Boolean {

            return saveToServer()
        }

        /**
         * The dialog is closed; a level that was not saved is told, as the ISAPI path tells it.
         */
        override fun onPostExecute(result: Boolean?) {
            dismissWaitDialog()
            // A null or false result both count as failure.
            if (result != true) {
                showToast(ResourceIds.StringRes.settings_fail)
            }
        }

        private fun saveToServer(): Boolean {
            try {
                // Without a camera there is no channel number, so false is returned without
                // contacting the server.
                val camera = cameraInfo ?: return false
                return deviceService.apiClient.request(ApiClientHolder.ConfigAlgorithmRequest(deviceService, deviceId, camera.channelNo, level), "/api/device/configAlgorithm", BooleanResponse()) as Boolean
            } catch (e: VideoGoNetSDKException) {
                e.printStackTrace()
            }

            return false
        }


    }

}
