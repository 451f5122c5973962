/*
 * Builds the hub's settings page. Fixed rows open their screens directly. Rows that depend on the
 * hub's capabilities and the user's permissions stay hidden until
 * AxiomNewSettingPresenter.ConfigResultSubscriber, fed by one merged batch of eight requests,
 * calls the matching show methods. The arm-process and certification-standard switches keep their
 * current state in fields, and a tap asks the presenter to save the opposite value. Deleting the
 * hub needs a confirmation first. The line-binding state is queried separately and reported
 * through showLineBindStatus.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.common.base.Optional
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.ChannelListActivity
import com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.MessagePhoneListActivity
import com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem.SubsystemEnableFragment
import com.hikvision.hikconnect.alarmhost.axiom.setting.systemoption.OptionManagementFragment
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.CardManagementActivity
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.TitleBar
import io.reactivex.Observable
import unnamed.AdvanceConfigApi
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.R

/**
 * The hub's settings: its device page, subsystems, system options, cards, phones and camera
 * channels, the rows its capabilities and the user's permissions allow, and deleting it.
 */
class AxiomSettingActivity : BaseAxiomActivity(), AxiomNewSettingContract.View {

    private lateinit var presenter: AxiomNewSettingPresenter
    /**
     * Set by showArmProcessSetting; a tap before that sends true.
     */
    private var armProcessEnabled = false
    /**
     * Read from the local device's enVersion in load, not from the replies.
     */
    private var enStandard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom_setting)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.setting)
            addBackButton()
        }
        presenter = AxiomNewSettingPresenter(this, this)
        presenter.device = DeviceManager.getDevice<DeviceInfoExt>(AxiomHubDataManager.getInstance().deviceSerial).local()
        // Each intent is built once here and reused for every tap on its row.
        open(R.id.tv_device_info, Intent(this, AxiomDeviceSettingActivity::class.java))
        open(R.id.tv_subsystem, page(SubsystemEnableFragment::class.java.name, R.string.subsystem))
        open(R.id.tv_advanced, page(OptionManagementFragment::class.java.name, R.string.system_option))
        open(R.id.tv_card, Intent(this, CardManagementActivity::class.java))
        open(R.id.tv_phone, Intent(this, MessagePhoneListActivity::class.java))
        open(R.id.tv_channel, Intent(this, ChannelListActivity::class.java))
        // A tap sends the opposite of the kept state without changing the icon; the icon changes
        // only when showArmProcessSetting is called again.
        findViewById<ImageView>(R.id.iv_arm_process).setOnClickListener { presenter.saveArmProcessEnabled(!armProcessEnabled) }
        findViewById<ImageView>(R.id.iv_cert_standard).setOnClickListener { presenter.saveCertStandard(!enStandard) }
        findViewById<View>(R.id.btn_delete).setOnClickListener {
            // Nothing is deleted unless the user confirms; cancel just closes the dialog.
            AlertDialog.Builder(this).setMessage(R.string.detail_del_device_btn_tip)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.hc_public_confirm) { _, _ -> presenter.deleteDevice() }
                .show()
        }
        // The bind query runs alongside load, and its result arrives through showLineBindStatus.
        presenter.queryBindStatus()
        load()
    }

    private fun open(rowId: Int, intent: Intent) {
        findViewById<View>(rowId).setOnClickListener { startActivity(intent) }
    }

    /**
     * AxiomSettingPageActivity creates the fragment from this class name and shows the string
     * resource as its title.
     */
    private fun page(fragment: String, title: Int) = Intent(this, AxiomSettingPageActivity::class.java)
        .putExtra(AxiomSettingPageActivity.EXTRA_PAGE, fragment)
        .putExtra(AxiomSettingPageActivity.EXTRA_TITLE, title)

    /** The capabilities, settings, users and permissions that decide the rows. */
    private fun load() {
        val serial = AxiomHubDataManager.getInstance().deviceSerial
        // Taken before the requests, so the switch shows the locally kept standard; null optionals
        // count as false.
        enStandard = presenter.device?.statusInfo?.optionals?.enVersion == true
        showWaitingDialog()
        val requests = listOf(AxiomRequestApi.getAdvanceConfigCap(serial), AxiomRequestApi.getAdvanceConfig(serial),
            AxiomRequestApi.getCertificationStandardCap(serial), AdvanceConfigApi.getUserList(serial),
            AxiomRequestApi.getSecurityCap(serial), AxiomRequestApi.getUserPermissionList(serial),
            AxiomRequestApi.getHostConfigCap(serial), AxiomRequestApi.getNetworkCap(serial)).map { it.rxGet() }
        // mergeDelayError passes on every reply and reports an error only after all requests end,
        // so rows from the successful queries still appear.
        @Suppress("UNCHECKED_CAST")
        presenter.subscribeWithLogoutCheck(Observable.mergeDelayError(requests) as Observable<Optional<*>>,
            AxiomNewSettingPresenter.ConfigResultSubscriber(presenter, this))
    }

    private fun show(rowId: Int) {
        findViewById<View>(rowId).visibility = View.VISIBLE
    }

    override fun showLineBindStatus(status: Int) {
        findViewById<TextView>(R.id.tv_line_bind).text = getString(R.string.line_bind_status,
            getString(when (status) {
                0 -> R.string.line_unbound
                1 -> R.string.line_bound
                4 -> R.string.querying
                else -> R.string.load_fail
            }))
    }

    override fun showAdvancedParameterSetting() = show(R.id.tv_advanced)

    override fun showWirelessDialSetting() = show(R.id.tv_wireless_dial)

    override fun showCertificationStandardSetting(enabled: Boolean) {
        show(R.id.ly_cert_standard)
        findViewById<ImageView>(R.id.iv_cert_standard)
            .setImageResource(if (enStandard) R.drawable.autologin_on else R.drawable.autologin_off)
    }

    override fun showRegisterModeSetting() = show(R.id.tv_register_mode)

    override fun showEventRecordSetting() = show(R.id.tv_event_record)

    override fun showArmProcessSetting(armProcessEnabled: Boolean, editable: Boolean) {
        this.armProcessEnabled = armProcessEnabled
        show(R.id.ly_arm_process)
        findViewById<ImageView>(R.id.iv_arm_process).apply {
            // When not editable, the switch ignores taps but still shows the current state.
            isEnabled = editable
            setImageResource(if (armProcessEnabled) R.drawable.autologin_on else R.drawable.autologin_off)
        }
    }

    override fun showLineUnbindSetting() = show(R.id.tv_line_unbind)
}
