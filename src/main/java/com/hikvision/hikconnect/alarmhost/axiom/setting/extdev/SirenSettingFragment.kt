/*
 * Drives the settings screen for a siren attached to an alarm hub. The presenter pushes state in
 * through the view-contract callbacks, which show or hide rows and fill in the volume, linkage
 * type, zone and subsystem values. User actions go the other way: each one writes a field on the
 * presenter and then calls saveConfig with a code for that setting. The siren on/off toggle is the
 * exception and sends a control request directly. Zone and subsystem choices come back from child
 * activities, and every handler does nothing until createPresenter has run.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.hikvision.hikconnect.alarmhost.axiom.add.RelateSirenSubsystemActivity
import com.hikvision.hikconnect.alarmhost.axiom.model.RelayTypeInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.ZoneListActivity
import com.hikvision.hikconnect.alarmhost.widget.ActionSheetDialog
import com.videogo.pre.http.bean.isapi.CtrlSirenReq
import com.videogo.pre.http.bean.isapi.OutputCtrlReq
import com.videogo.pre.http.bean.isapi.constant.LinkageType
import com.videogo.pre.http.bean.isapi.constant.OutputCtrl
import com.videogo.pre.http.bean.isapi.constant.OutputStatus

import unnamed.AdvanceConfigApi
import unnamed.AxiomHubDataManager
import unnamed.CheckTimeDialog
import unnamed.R

class SirenSettingFragment : ExtDeviceSettingFragment(), AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,
        SirenSettingContract.SirenSettingView, ActionSheetDialog.OnSheetItemClickListener, CheckTimeDialog.OnCheckTimeSetListener {
    private var volumeLayout: LinearLayout? = null
    private var volumeSeekBar: SeekBar? = null
    private var volumeValueText: TextView? = null
    private var maxVolume = 0
    private var minVolume = 0
    /**
     * Last accepted slider value. It is restored when a limited non-admin releases the slider and
     * is handed to the presenter on save.
     */
    private var currentVolume = 0
    private var sirenTypeText: TextView? = null
    private var sirenTypeLayout: LinearLayout? = null
    private var switchLayout: LinearLayout? = null
    private var enableSirenImage: ImageView? = null
    private var offlineTimeLayout: LinearLayout? = null
    private var offlineTimeText: TextView? = null
    private var sirenTypeDialog: ActionSheetDialog? = null
    private var zoneLayout: LinearLayout? = null
    private var zoneText: TextView? = null
    private var relateSubsysLayout: LinearLayout? = null
    private var subsysText: TextView? = null

    private var presenter: SirenSettingPresenter? = null

    /**
     * Both permission flags are read once when the fragment is constructed, so later changes in
     * the hub data manager are not seen here.
     */
    private val isLimited = AxiomHubDataManager.getInstance().isLimited
    private val isAdmin = AxiomHubDataManager.getInstance().isAdmin

    /**
     * Copy of the last list given to showRelayTypes, replaced in full on each call.
     */
    private val relayTypes = ArrayList<RelayTypeInfo>()
    /**
     * Subsystem ids currently shown; they are also passed to the subsystem picker as its
     * preselection.
     */
    private val subsystemIds = ArrayList<Int>()

    override fun onDataChanged() = Unit

    override fun getLayoutId() = R.layout.fragment_siren_setting

    override fun initViews(view: View) {
        super.initViews(view)
        volumeLayout = view.findViewById(R.id.ly_volume)
        volumeSeekBar = view.findViewById(R.id.sound_seeker)
        volumeValueText = view.findViewById(R.id.alarm_valume_value)
        volumeSeekBar?.setOnSeekBarChangeListener(this)
        sirenTypeLayout = view.findViewById(R.id.ly_siren_type)
        sirenTypeLayout?.setOnClickListener(this)
        switchLayout = view.findViewById(R.id.ly_switch)
        enableSirenImage = view.findViewById(R.id.iv_enable_siren)
        enableSirenImage?.setOnClickListener(this)
        sirenTypeText = view.findViewById(R.id.tv_siren_type)
        offlineTimeLayout = view.findViewById(R.id.ly_offline_time)
        offlineTimeLayout?.setOnClickListener(this)
        offlineTimeText = view.findViewById(R.id.tv_offline_time)
        zoneLayout = view.findViewById(R.id.ly_zone)
        zoneText = view.findViewById(R.id.tv_zone)
        zoneLayout?.setOnClickListener(this)
        relateSubsysLayout = view.findViewById(R.id.ly_relate_subsys)
        relateSubsysLayout?.setOnClickListener(this)
        subsysText = view.findViewById(R.id.tv_subsys)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // For limited non-admin users nothing is recorded while dragging. The thumb still moves,
        // and onStopTrackingTouch snaps it back.
        if (isLimited && !isAdmin) {
            return
        }

        // The SeekBar starts at 0, so values below the device minimum are pushed back. With
        // minVolume 2, dragging to 0 sets progress, text and currentVolume to 2. The re-entrant
        // callback then sees 2 and takes the else branch.
        if (progress < minVolume) {
            seekBar?.progress = minVolume
            volumeValueText?.text = minVolume.toString()
            currentVolume = minVolume
        } else {
            volumeValueText?.text = progress.toString()
            currentVolume = progress
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (isLimited && !isAdmin) {
            seekBar?.progress = currentVolume
            showToast(R.string.no_permission)
            return
        }

        // Saving happens only on release, so one drag sends one request. Each call site uses its
        // own code: 2 zone, 3 volume, 5 check time, 6 subsystems.
        presenter?.let {
            it.volume = currentVolume
            it.saveConfig(3)
        }
    }

    /**
     * Creates the presenter once and reuses it afterwards. It needs the fragment to be attached,
     * because activity is force-unwrapped.
     */
    override fun createPresenter(): ExtDeviceSettingContract.Presenter {
        if (presenter == null) {
            presenter = SirenSettingPresenter(activity!!, this)
        }
        return presenter!!
    }


    override fun showRelayTypes(types: List<RelayTypeInfo>) {
        relayTypes.clear()
        relayTypes.addAll(types)
        // An empty list hides the siren type row but still clears the cached types.
        if (types.isEmpty()) {
            sirenTypeLayout?.visibility = View.GONE
            return
        }

        sirenTypeLayout?.visibility = View.VISIBLE
        // The sheet is built only from the first non-empty list. Later lists do not change its
        // items, whose order is the index later passed to onRelaySelected.
        if (sirenTypeDialog == null) {
            sirenTypeDialog = ActionSheetDialog(context!!).builder()
            types.forEach {
                sirenTypeDialog?.addSheetItem(getString(it.linkageType.resId), this)
            }
        }
        // Only the first selected entry counts. If none is selected, type is null and the zone row
        // is hidden.
        val type = types.firstOrNull { it.selected }

        if (type?.linkageType == LinkageType.ZONE) {
            zoneLayout?.visibility = View.VISIBLE
            // An empty name leaves the previously shown zone text in place.
            if (type.name.isNotEmpty()) {
                zoneText?.text = type.name
            }
        } else {
            zoneLayout?.visibility = View.GONE
        }
    }

    override fun onSaveSuccess() {
        sirenTypeDialog?.dismiss()
    }

    override fun setSirenConfig(volume: Int, maxVolume: Int, minVolume: Int, isSirenEnable: Boolean) {
        volumeLayout?.visibility = View.VISIBLE
        volumeSeekBar?.max = maxVolume
        // Setting progress fires onProgressChanged, which may write currentVolume using the old
        // minVolume. The assignments below run afterwards and overwrite it.
        volumeSeekBar?.progress = volume
        volumeValueText?.text = volume.toString()
        this.maxVolume = maxVolume
        this.minVolume = minVolume
        this.currentVolume = volume

        // The slider is only usable while the siren is enabled.
        volumeSeekBar?.isEnabled = isSirenEnable
    }

    override fun setSirenEnabled(isSirenEnable: Boolean) {
        switchLayout?.visibility = View.VISIBLE
        enableSirenImage?.setImageResource(if (isSirenEnable)
            R.drawable.autologin_on else R.drawable.autologin_off)
    }

    override fun showSirenIds(subSystemIds: MutableList<Int>?) {
        relateSubsysLayout?.visibility = View.VISIBLE
        // A null list keeps the previously shown ids; a non-null list replaces them.
        subSystemIds?.let {
            subsystemIds.clear()
            subsystemIds.addAll(it)
        }
        if (subsystemIds.isNotEmpty()) {
            val names = StringBuilder()
            // Ids [1, 3] become two formatted subsystem names joined by a comma.
            subsystemIds.forEach {
                if (names.isNotEmpty()) {
                    names.append(",")
                }
                names.append(getString(R.string.subsystem_name_format, it))
            }
            subsysText?.text = names.toString()
        } else {
            subsysText?.text = ""
        }
    }

    override fun hideProgress() {
        switchLayout?.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A status of on sends CLOSE. Any other status, including a missing one, sends OPEN.
        if (v?.id == R.id.iv_enable_siren) {
            presenter?.let {
                val req = CtrlSirenReq()
                req.sirenCtrl = OutputCtrlReq()
                // Toggle the siren output against its current status
                if (it.deviceInfo?.status == OutputStatus.on) {
                    req.sirenCtrl?.sch = OutputCtrl.CLOSE.value
                } else {
                    req.sirenCtrl?.sch = OutputCtrl.OPEN.value
                }
                // The waiting dialog is shown before the request; the presenter's
                // ToggleOutputCallback handles the result. The call throws if deviceInfo is null.
                it.view.showWaitingDialog()
                AdvanceConfigApi.ctrlSiren(it.serial, it.deviceInfo!!.id, req)
                        .asyncRemote(it.ToggleOutputCallback(it.view))
            }
        } else if (v?.id == R.id.ly_siren_type) {
            sirenTypeDialog?.show()
        } else if (v?.id == R.id.ly_offline_time) {
            presenter?.let {
                // When the device reports no check-time capability, the range falls back to 1
                // through 24.
                val min = it.sirenCap?.checkTime?.min ?: 1
                val max = it.sirenCap?.checkTime?.max ?: 24
                it.view.showCheckTimeRange(min, max, it.sirenInfo?.checkTime)
            }
        } else if (v?.id == R.id.ly_zone) {
            presenter?.let {
                // The currently linked zone is passed along so the zone list can preselect it by
                // position.
                val relay = it.relayList.firstOrNull { info -> info.linkageType == LinkageType.ZONE && info.selected }
                val intent = Intent(it.context, ZoneListActivity::class.java)
                relay?.let { info ->
                    intent.putExtra("com.videogoEXTRA_ZONE_ID", info.position)
                }
                it.view.startActivityForResult(intent, REQ_SELECT_ZONE)
            }
        } else if (v?.id == R.id.ly_relate_subsys) {
            val intent = Intent(activity, RelateSirenSubsystemActivity::class.java)
            // The picker receives the current ids and returns the edited list under the same key.
            intent.putIntegerArrayListExtra("sub_sys_key", subsystemIds)
            startActivityForResult(intent, REQ_RELATE_SIREN)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, which: Int, id: Long) {
        presenter?.onRelaySelected(which)
    }

    /**
     * Sheet taps and list item taps both pass the tapped index straight to the presenter.
     */
    override fun onClick(which: Int) {
        presenter?.onRelaySelected(which)
    }

    companion object {
        private const val REQ_SELECT_ZONE = 1003
        private const val REQ_RELATE_SIREN = 1004
    }

    override fun onCheckTimeSet(position: Int, selecteds: Int, hours: Int) {
        presenter?.let {
            val min = it.sirenCap?.checkTime?.min ?: 1
            // The position is treated as an offset from the minimum. With min 1 and position 2,
            // checkTime becomes 3.
            it.checkTime = position + min
            it.saveConfig(5)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_SELECT_ZONE) {
            if (resultCode == Activity.RESULT_OK) {
                val name = data?.getStringExtra("com.videogo.EXTRA_NAME")
                // zoneId defaults to -1 when the extra is missing. It is force-unwrapped below, so
                // a null result intent throws.
                val zoneId = data?.getIntExtra("com.videogoEXTRA_ZONE_ID", -1)
                presenter?.let {
                    val id = zoneId!!
                    it.zoneName = name
                    it.zoneId = id
                    it.saveConfig(2)
                }
            }
        } else if (requestCode == REQ_RELATE_SIREN) {
            if (resultCode == Activity.RESULT_OK) {
                val relateIds = data?.getIntegerArrayListExtra("sub_sys_key")
                presenter?.let {
                    val ids = relateIds!!
                    // The presenter's list is replaced and then saved. The shown ids change only
                    // when the presenter calls showSirenIds again.
                    it.subSystemList.clear()
                    it.subSystemList.addAll(ids)
                    it.saveConfig(6)
                }
            }
        }
    }
}
