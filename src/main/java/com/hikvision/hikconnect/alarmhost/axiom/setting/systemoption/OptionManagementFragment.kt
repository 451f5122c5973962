/*
 * Shows an alarm host's system options and lets the user change them: switches that appear only
 * when the capability allows them, an alarm volume slider, and two device times. When the view is
 * created, the fragment builds the presenter and merges three device requests into one stream,
 * handled by the presenter's LoadDataCallback. The results appear through the contract's view
 * methods implemented here. The presenter holds the state the handlers read (manageInfo,
 * manageCap, alarmVolume, sounderTime, permeterDelayTime). Each change is sent through
 * changeSwitch as a new SystemManageInfo where only the changed field is set, or through
 * updateDeviceTime after a time result comes back.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.systemoption

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomFragment
import com.hikvision.hikconnect.alarmhost.utils.StringUtils
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo
import com.videogo.pre.http.bean.isapi.SystemManageCapResp
import com.videogo.pre.http.bean.isapi.SystemManageInfo
import com.videogo.widget.GroupLayout
import io.reactivex.Observable
import unnamed.AdvanceConfigApi
import unnamed.R

/**
 * Acts as the view of the contract, and is also the click listener for the switches and time rows
 * and the listener for the volume SeekBar.
 */
class OptionManagementFragment : BaseAxiomFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, OptionManagementContract.View {

    companion object

    /**
     * Stays null until onViewCreated, so the handlers reach it through ?.let and ignore any events
     * that come earlier.
     */
    private var presenter: OptionManagementPresenter? = null
    /**
     * Caches the inflated layout so a later onCreateView returns the same view tree instead of
     * inflating a new one.
     */
    private var contentView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_option_management, container, false)
        }
        return contentView
    }

    /**
     * Needed because each rxGet result is cast to Observable<Optional<Any>> so the three requests
     * can share one list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the presenter exists, which is why every handler treats
        // the presenter as nullable.
        requireView().findViewById<SeekBar>(R.id.sound_seeker).setOnSeekBarChangeListener(this)
        requireView().findViewById<ImageView>(R.id.wirelessOutputManagementIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.defenceAreaForceArmIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.systemStatusReportIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.disableFunctionKeysIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.voiceTextBroadcastingIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.disarmArmBroadcastingIv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.aroundAlarmLaterTimeLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.alarmTimeLl).setOnClickListener(this)
        // context!! throws if the fragment is not attached when the view is created.
        presenter = OptionManagementPresenter(context!!, this)
        presenter!!.let {
            it.view.showWaitingDialog()
            // Load the system options, their capabilities and the device times together
            val list = ArrayList<Observable<Optional<Any>>>()
            list.add(AdvanceConfigApi.getSystemManage(it.deviceSerial).rxGet() as Observable<Optional<Any>>)
            list.add(AdvanceConfigApi.getSystemManageCap(it.deviceSerial).rxGet() as Observable<Optional<Any>>)
            list.add(AdvanceConfigApi.getDeviceTime(it.deviceSerial).rxGet() as Observable<Optional<Any>>)
            // mergeDelayError passes on each response as it arrives, in any order, and holds back
            // an error until the other requests finish, so one failed request does not drop the
            // other results.
            val observable = Observable.mergeDelayError(list)
            it.subscribe(observable, it.LoadDataCallback())
        }
    }

    override fun onClick(v: View?) {
        // v!! throws if a null view is passed in.
        when (v!!.id) {
            R.id.wirelessOutputManagementIv -> {
                presenter?.let {
                    // Sends a new Manage holding only this field, not a copy of manageInfo.
                    it.changeSwitch(SystemManageInfo().apply {
                        manage = SystemManageInfo.Manage()
                        // The new value is true only when the current value is exactly false.
                        // Traced: current true gives false, current false gives true, and a null
                        // field or null manageInfo gives false.
                        manage?.wirelessSuperVision = it.manageInfo?.wirelessSuperVision == false
                    })
                }
            }
            R.id.defenceAreaForceArmIv -> {
                presenter?.let {
                    it.changeSwitch(SystemManageInfo().apply {
                        manage = SystemManageInfo.Manage()
                        manage?.zonesfaultArming = it.manageInfo?.zonesfaultArming == false
                    })
                }
            }
            R.id.systemStatusReportIv -> {
                presenter?.let {
                    it.changeSwitch(SystemManageInfo().apply {
                        manage = SystemManageInfo.Manage()
                        manage?.systemfaultArming = it.manageInfo?.systemfaultArming == false
                    })
                }
            }
            R.id.disableFunctionKeysIv -> {
                presenter?.let {
                    it.changeSwitch(SystemManageInfo().apply {
                        manage = SystemManageInfo.Manage()
                        manage?.disableHostKey = it.manageInfo?.disableHostKey == false
                    })
                }
            }
            R.id.voiceTextBroadcastingIv -> {
                presenter?.let {
                    it.changeSwitch(SystemManageInfo().apply {
                        manage = SystemManageInfo.Manage()
                        manage?.wordVoiceEnabled = it.manageInfo?.wordVoiceEnabled == false
                    })
                }
            }
            R.id.disarmArmBroadcastingIv -> {
                presenter?.let {
                    it.changeSwitch(SystemManageInfo().apply {
                        manage = SystemManageInfo.Manage()
                        manage?.disArmAndClearAlarmVoicePrompt = it.manageInfo?.disArmAndClearAlarmVoicePrompt == false
                    })
                }
            }
            R.id.aroundAlarmLaterTimeLl -> {
                // Both time rows hand off to the presenter's updateTime with a different argument;
                // the chosen value comes back through onActivityResult.
                presenter?.updateTime(1)
            }
            R.id.alarmTimeLl -> {
                presenter?.updateTime(2)
            }
        }
    }

    /**
     * Shows the volume label and container and moves the slider to volume. Passing null for
     * maxVolume keeps the SeekBar's current max, which is what onProgressChanged does.
     */
    override fun showAlarmVolume(volume: Int, maxVolume: Int?) {
        requireView().findViewById<TextView>(R.id.alarm_valume_lable).visibility = View.VISIBLE
        requireView().findViewById<GroupLayout>(R.id.alarm_valume_container).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.alarm_valume_value).text = volume.toString()
        requireView().findViewById<SeekBar>(R.id.sound_seeker).progress = volume
        maxVolume?.run {
            requireView().findViewById<SeekBar>(R.id.sound_seeker).max = maxVolume
        }
    }

    /**
     * Does nothing unless both capability and settings are present. A row is only ever made
     * visible here, never hidden, so rows stay shown for the life of the view.
     */
    override fun refreshSwitchStates(manageCap: SystemManageCapResp.ManageCap?, manage: SystemManageInfo.Manage?) {
        if (manageCap != null && manage != null) {
            val switchOnResId = R.drawable.autologin_on
            val switchOffResId = R.drawable.autologin_off
            // A capability of false or null leaves the row in its layout-defined visibility and
            // its icon unchanged.
            if (manageCap.wirelessSuperVision == true) {
                requireView().findViewById<LinearLayout>(R.id.wirelessOutputManagementLl).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.wirelessOutputManagementIv).setImageResource(if (manage.wirelessSuperVision == true) switchOnResId else switchOffResId)
            }
            if (manageCap.zonesfaultArming == true) {
                requireView().findViewById<LinearLayout>(R.id.defenceAreaForceArmLl).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.defenceAreaForceArmIv).setImageResource(if (manage.zonesfaultArming == true) switchOnResId else switchOffResId)
            }
            if (manageCap.systemfaultArming == true) {
                requireView().findViewById<LinearLayout>(R.id.systemStatusReportLl).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.systemStatusReportIv).setImageResource(if (manage.systemfaultArming == true) switchOnResId else switchOffResId)
            }
            if (manageCap.disableHostKey == true) {
                requireView().findViewById<LinearLayout>(R.id.disableFunctionKeysLl).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.disableFunctionKeysIv).setImageResource(if (manage.disableHostKey == true) switchOnResId else switchOffResId)
            }
            if (manageCap.wordVoiceEnabled == true) {
                requireView().findViewById<LinearLayout>(R.id.voiceTextBroadcastingLl).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.voiceTextBroadcastingIv).setImageResource(if (manage.wordVoiceEnabled == true) switchOnResId else switchOffResId)
            }
            if (manageCap.disArmAndClearAlarmVoicePrompt == true) {
                requireView().findViewById<LinearLayout>(R.id.disarmArmBroadcastingLl).visibility = View.VISIBLE
                // The disarm prompt can only be switched while voice broadcasting is on
                if (manage.wordVoiceEnabled == true) {
                    requireView().findViewById<ImageView>(R.id.disarmArmBroadcastingIv).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.disarmArmBroadcastingIv).setImageResource(if (manage.disArmAndClearAlarmVoicePrompt == true) switchOnResId else switchOffResId)
                } else {
                    // A disabled view does not call its click listener, so onClick sends no change
                    // for this switch while voice broadcasting is off.
                    requireView().findViewById<ImageView>(R.id.disarmArmBroadcastingIv).isEnabled = false
                    requireView().findViewById<ImageView>(R.id.disarmArmBroadcastingIv).setImageResource(R.drawable.autologin_off_dis)
                }
            }
        }
    }

    /**
     * Both time rows always become visible, but a value that is null hides only that row's text,
     * so the row stays tappable without showing a time.
     */
    override fun showDeviceTime(deviceTimeInfo: DeviceTimeInfo) {
        requireView().findViewById<LinearLayout>(R.id.aroundAlarmLaterTimeLl).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.alarmTimeLl).visibility = View.VISIBLE
        if (deviceTimeInfo.deviceTime?.permeterDelayTime == null) {
            requireView().findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).text = StringUtils.formatTime(deviceTimeInfo.deviceTime?.permeterDelayTime!!)
            requireView().findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).visibility = View.VISIBLE
        }
        if (deviceTimeInfo.deviceTime?.sounderTime == null) {
            requireView().findViewById<TextView>(R.id.alarmTimeTv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.alarmTimeTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.alarmTimeTv).text = StringUtils.formatTime(deviceTimeInfo.deviceTime?.sounderTime!!)
        }
    }

    /**
     * fromUser is ignored, so a progress change made by code also updates alarmVolume. Clamping
     * takes a second pass: with a minimum of 10 and a drag to 4, alarmVolume becomes 10.
     * showAlarmVolume then sets progress to 10, which comes back here on the else branch. Setting
     * the same progress again fires no further change.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        presenter?.let {
            // Keep the volume at or above the device's minimum
            if (progress < (it.manageCap?.sysVolume?.min ?: 0)) {
                it.alarmVolume = it.manageCap?.sysVolume?.min ?: 0
                it.view.showAlarmVolume(it.alarmVolume, null)
            } else {
                it.alarmVolume = progress
                it.view.showAlarmVolume(it.alarmVolume, null)
            }
        }
    }

    /**
     * No action is needed when a drag starts, because the value is only sent when it ends.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Sends the volume once, when the user lets go of the slider, not on every step of the drag.
     * The value sent is alarmVolume, which onProgressChanged has already raised to the minimum.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        presenter?.let {
            it.changeSwitch(SystemManageInfo().apply {
                manage = SystemManageInfo.Manage()
                manage?.sysVolume = it.alarmVolume
            })
        }
    }

    /**
     * Starts the activity from the fragment so its result comes to this fragment's
     * onActivityResult.
     */
    override fun openIntentForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    /**
     * Updates only the text after a change; the row's visibility was already set by
     * showDeviceTime.
     */
    override fun showAlarmTime(sounderTime: Int) {
        requireView().findViewById<TextView>(R.id.alarmTimeTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.alarmTimeTv).text = StringUtils.formatTime(sounderTime)
    }

    /**
     * Same as showAlarmTime, but for the other time row.
     */
    override fun showAroundAlarmLaterTime(permeterDelayTime: Int) {
        requireView().findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).text = StringUtils.formatTime(permeterDelayTime)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result sets one time on the presenter and clears the other to null before
        // updateDeviceTime. The presenter then holds only the value just picked. A result that is
        // missing the extra reads as 0, and data!! throws if an OK result comes with no Intent.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val time = data!!.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0)
            presenter?.let {
                it.sounderTime = time
                it.permeterDelayTime = null
                it.updateDeviceTime()
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val time = data!!.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0)
            presenter?.let {
                it.permeterDelayTime = time
                it.sounderTime = null
                it.updateDeviceTime()
            }
        }
    }
}
