/*
 * Edits one camera channel of the hub in a form. onCreate either builds a new channel with default
 * ports or takes the one handed in, then fills the fields from it. save() writes the trimmed
 * fields back into that same object before sending it. Save and delete both go through send(),
 * which shows a wait dialog; on success it posts UpdateChannelListEvent so the channel list
 * reloads, then closes the screen.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.alarmhost.axiom.model.ChannelInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.eventbus.UpdateChannelListEvent
import com.videogo.pre.http.bean.isapi.InputProxyChannelList
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AxiomHubDataManager
import unnamed.AxiomIsapiRequests
import unnamed.BaseRequestListener
import unnamed.R

/**
 * A camera channel of the hub: the camera's name, address, port, channel and sign-in. key_type 3
 * adds one under id key_id; 1 changes (or deletes) the channel in key_channel_info.
 */
class IpcChannelSettingActivity : BaseAxiomActivity() {

    /**
     * Set once in onCreate and changed by save(). In edit mode this is the channeConfig object
     * taken from the intent's ChannelInfo.
     */
    private lateinit var channel: InputProxyChannelList.InputProxyChannel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipc_channel_setting)
        // Any key_type other than 3, including a missing one, means edit mode, which needs
        // key_channel_info holding a ChannelInfo.
        val adding = intent.getIntExtra("key_type", 1) == 3
        channel = if (adding) InputProxyChannelList.InputProxyChannel().apply {
            id = intent.getIntExtra("key_id", 1)
            // A new channel starts at manage port 8000 and input port 1, the same defaults save()
            // falls back to.
            sourceInputPortDescriptor = InputProxyChannelList.SourceInputPortDescriptor().apply { managePortNo = 8000; srcInputPort = 1 }
        } else (intent.getSerializableExtra("key_channel_info") as ChannelInfo).channeConfig
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(if (adding) R.string.add_channel else R.string.ipc_channel)
            addBackButton()
            addRightButton(getString(R.string.save)) { save() }
        }
        // With no descriptor, every address field is left empty through the safe calls.
        val port = channel.sourceInputPortDescriptor
        text(R.id.et_name, channel.name)
        text(R.id.et_ip, port?.ipAddress)
        text(R.id.et_port, port?.managePortNo?.toString())
        text(R.id.et_channel, port?.srcInputPort?.toString())
        text(R.id.et_user, port?.userName)
        // Delete is only shown when editing, and it sends just the channel's id.
        findViewById<View>(R.id.btn_delete).apply {
            visibility = if (adding) View.GONE else View.VISIBLE
            setOnClickListener { send(AxiomIsapiRequests.deleteChannelRequest(serial(), channel.id)) }
        }
    }

    private fun serial() = AxiomHubDataManager.getInstance().deviceSerial

    private fun text(id: Int, value: String?) = findViewById<EditText>(id).setText(value)

    private fun value(id: Int) = findViewById<EditText>(id).text.toString().trim()

    /**
     * The password field is never filled in onCreate, so the password sent is whatever is typed
     * now, or empty if nothing is.
     */
    private fun save() {
        channel.name = value(R.id.et_name)
        // An existing descriptor is reused, so any of its fields not set below keep their old
        // values.
        channel.sourceInputPortDescriptor = (channel.sourceInputPortDescriptor ?: InputProxyChannelList.SourceInputPortDescriptor()).apply {
            ipAddress = value(R.id.et_ip)
            // Blank or non-numeric text falls back to a default: port "abc" becomes 8000, and an
            // empty channel becomes 1.
            managePortNo = value(R.id.et_port).toIntOrNull() ?: 8000
            srcInputPort = value(R.id.et_channel).toIntOrNull() ?: 1
            userName = value(R.id.et_user)
            password = value(R.id.et_password)
        }
        send(AxiomIsapiRequests.setChannelRequest(serial(), channel))
    }

    /**
     * Used by both save and delete. The dialog is dismissed in onFinish, and only onSuccess posts
     * the refresh event and closes the screen.
     */
    private fun send(request: com.oblatix.ezdatasource.DataRequest<Any, com.videogo.exception.BaseException>) {
        showWaitingDialog()
        request.asyncRemote(object : BaseRequestListener(this) {
            override fun onSuccess(result: Any?) {
                EventBus.getDefault().post(UpdateChannelListEvent())
                finish()
            }

            override fun onFinish() {
                dismissWaitingDialog()
            }
        })
    }
}
