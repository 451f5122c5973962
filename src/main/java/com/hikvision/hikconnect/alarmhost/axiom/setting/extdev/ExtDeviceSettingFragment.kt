/*
 * Serves as the base of the extension-device setting pages. A subclass supplies the layout and the
 * presenter; this class wires the shared rows, forwards taps to the presenter and draws what the
 * presenter reports through the view methods. The presenter is created in onViewCreated and given
 * the device from the host activity's intent, so the view exists before any show call. The rename
 * screen's result comes back in onActivityResult and is passed to the presenter as the new name.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.constant.SignalLevel
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.CheckTimeDialog
import unnamed.R

/**
 * What the settings pages of the hub's extension devices share: the name (renamed through the
 * presenter), serial, link and signal, the offline check time, and deleting the device. Each
 * kind's page adds its own rows in its layout, which holds these too.
 */
abstract class ExtDeviceSettingFragment : BaseAxiomFragment(), ExtDeviceSettingContract.ExtDeviceSettingView,
    View.OnClickListener {

    /**
     * Null until onViewCreated, so taps and results that arrive before then are dropped by the
     * safe calls.
     */
    private var presenter: ExtDeviceSettingContract.Presenter? = null

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): ExtDeviceSettingContract.Presenter

    /** The device's data changed on the page. */
    abstract fun onDataChanged()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain ly_name, ly_check_time and btn_delete, because initViews looks
        // them up and sets listeners without a null check.
        val view = inflater.inflate(getLayoutId(), container, false)
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter()
        // A missing extra passes null to loadDevice.
        presenter?.loadDevice(activity?.intent?.getSerializableExtra(EXTRA_DEVICE) as AxiomExtDeviceInfo?)
    }

    open fun initViews(view: View) {
        view.findViewById<View>(R.id.ly_name).setOnClickListener(this)
        view.findViewById<View>(R.id.ly_check_time).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_delete).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_name -> presenter?.openRenameScreen()
            R.id.ly_check_time -> presenter?.showCheckTimeDialog()
            R.id.btn_delete -> AlertDialog.Builder(activity).setMessage(R.string.is_to_delete)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.hc_public_confirm) { _, _ -> presenter?.deleteSiren() }
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result with REQ_RENAME is handled. The name may still be null if the
        // result lacks the extra.
        if (requestCode == REQ_RENAME && resultCode == Activity.RESULT_OK) {
            presenter?.onNameChanged(data?.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME"))
        }
    }

    override fun showDeviceName(name: String, editable: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_name).text = name
        // A disabled name row still shows the name but does not open the rename screen.
        requireView().findViewById<View>(R.id.ly_name).isEnabled = editable
    }

    override fun showDeviceInfo(deviceInfo: AxiomExtDeviceInfo) {
        requireView().findViewById<TextView>(R.id.tv_kind).setText(deviceInfo.deviceType.getName())
    }

    override fun showSeq(seq: String?) {
        requireView().findViewById<TextView>(R.id.tv_seq).text = seq
    }

    override fun showLinkInfo(linkType: String?, signal: Int) {
        val signalIcon = requireView().findViewById<ImageView>(R.id.iv_signal)
        // Any link type other than the wired name, null included, is treated as wireless.
        val wired = linkType == ExtDeviceLinkType.wired.name
        signalIcon.visibility = if (wired) View.GONE else View.VISIBLE
        signalIcon.setImageResource(SignalLevel.fromSignalStrength(signal).resId)
        requireView().findViewById<TextView>(R.id.tv_link).setText(if (wired) R.string.wired_connection else R.string.wireless_connection)
    }

    override fun showCheckTimeOption() {
        requireView().findViewById<View>(R.id.ly_check_time).visibility = View.VISIBLE
    }

    override fun showCheckTime(checkTime: Int?) {
        // A null time clears the text; otherwise the hours get an h suffix, so 12 shows as 12h.
        requireView().findViewById<TextView>(R.id.tv_check_time).text = checkTime?.let { "${it}h" }
    }

    override fun showCheckTimeRange(min: Int, max: Int, current: Int?) {
        (this as? CheckTimeDialog.OnCheckTimeSetListener)?.let { CheckTimeDialog.show(activity, min, max, current, it) }
    }

    override fun hideProgress() {
        dismissWaitingDialog()
    }

    open fun showProgress() {
        showWaitingDialog()
    }

    companion object {
        const val EXTRA_DEVICE = "com.videogoEXTRA_WIRELESS_DEVICE_INFO"
        /**
         * Only a result with this code is taken as the rename screen's.
         */
        private const val REQ_RENAME = 1001
    }
}
