/*
 * Shows a site request message passed in the launching intent, either an owner transfer or a
 * permission request, and lets the user agree, reject, copy the site ID or dial the sender. For
 * trust-resource messages the device list is paged through the presenter: showSiteDevices fills
 * the shared devices list, the footer pull asks for the next pageIndex, and the select-all
 * checkbox and per-item callback keep each device's policyId and the checkbox in step. Agree and
 * reject go to the presenter's grant or revoke with that list when the request-permission flag is
 * set, otherwise to the repository's site-trust calls with the presenter's listeners. Results come
 * back through the view callbacks, several of which finish the activity.
 */
package com.hikvision.hikconnect.site.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView

import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.videogo.app.BaseActivity
import com.videogo.data.PageList
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.pre.model.hikconvergence.MessageInfo
import com.videogo.pre.model.hikconvergence.SiteDeviceInfo

import kotlinx.android.synthetic.main.activity_site_owner_transfer.*

import org.greenrobot.eventbus.EventBus

import unnamed.ConvergenceRepository
import unnamed.LoadingLayout
import unnamed.OptionDialog
import unnamed.R
import unnamed.SiteAuthAdapter

class SiteOwnerTransferActivity: BaseActivity(), View.OnClickListener, SiteOwnerTransferContract.SiteOwnerTransferView {
    private var deviceAdapter: SiteAuthAdapter? = null
    private lateinit var mPresenter: SiteOwnerTransferPresenter

    private var messageInfo: MessageInfo? = null

    /**
     * Zero-based page last requested; 0 makes showSiteDevices replace the list instead of
     * appending, and only the footer refresh raises it.
     */
    private var pageIndex = 0
    private lateinit var msgId: String
    /**
     * Chooses the grant/revoke path over the transfer agree/reject path in onClick, and swaps the
     * title.
     */
    private var requestPermission  = false
    /**
     * Backing list shared with SiteAuthAdapter and passed to the presenter on agree or reject, so
     * the policyId values set here are what gets sent.
     */
    private val devices = ArrayList<SiteDeviceInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_owner_transfer)
        title_bar.setTitle(R.string.site_owner_transfer_request_title)
        title_bar.addBackButton()
        siteIdCopyIv.setOnClickListener(this)
        rejectTv.setOnClickListener(this)
        agreeTv.setOnClickListener(this)
        phoneTv.setOnClickListener(this)
        allPermissionCb.setOnClickListener(AllPermissionClickListener())
        phoneTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        phoneTv.paint.isAntiAlias = true

        msgId = intent.getStringExtra("com.videogo.EXTRA_MSG_ID")
        requestPermission = intent.getBooleanExtra("com.videogo.EXTRA_REQUSET_PERMISSIOM", false)
        if (requestPermission) {
            title_bar.setTitleText(getString(R.string.site_auth_request))
        }
        messageInfo = intent.getParcelableExtra("com.videogo.EXTRA_MSG_INFO")

        // The presenter gets the message so buildTransferParams and the transfer listeners can
        // read it.
        mPresenter = SiteOwnerTransferPresenter(this)
        mPresenter.messageInfo = messageInfo

        dismissWaitingDialog()

        // Local copy of the mutable property lets the null check smart-cast for the rest of the
        // block.
        val messageInfo = this.messageInfo
        if (messageInfo == null) {
            loadingFailLl.visibility = View.VISIBLE
        } else {
            if (messageInfo.isTrustResource) {
                devicePlv.setLoadingLayoutCreator(PullToRefreshLoadingCreator())
                devicePlv.setOnRefreshListener(RefreshListener())
                // Only the footer pull is enabled, which RefreshListener turns into the next page
                // request.
                devicePlv.mode = IPullToRefresh.Mode.PULL_FROM_END
                mPresenter.loadSiteDevices(messageInfo.msgId, messageInfo.groupId, pageIndex)
            } else {
                if (messageInfo.deviceNames.isNotEmpty()) {
                    // Static names fill tv_device_name in each row; no paging here, and with an
                    // empty list no adapter is set at all.
                    devicePlv.setAdapter(ArrayAdapter(this, R.layout.item_site_owner_transfer_list, R.id.tv_device_name, messageInfo.deviceNames))
                    devicePlv.mode = IPullToRefresh.Mode.DISABLED
                }
            }

            if (messageInfo.isTransferOwner) {
                originatorLl.visibility = View.VISIBLE
                // Phone is preferred over email; with both empty the originator row is hidden.
                when {
                    TextUtils.isEmpty(messageInfo.fromPhone).not() -> originatorTv.text = ":${messageInfo.fromPhone}"
                    TextUtils.isEmpty(messageInfo.fromEmail).not() -> originatorTv.text = ":${messageInfo.fromEmail}"
                    else -> originatorLl.visibility = View.GONE
                }
            } else {
                originatorLl.visibility = View.GONE
            }
            developerUserNameTv.text = messageInfo.companyName
            siteIdTv.text = messageInfo.groupId
            emailAddressTv.text = messageInfo.fromEmail
            phoneTv.text = messageInfo.fromPhone
            siteTv.text = messageInfo.groupName
        }

        // Also hides the checkbox when messageInfo is null, since select-all only applies to the
        // paged device list.
        if (this.messageInfo?.isTrustResource != true) {
            allPermissionCb.visibility = View.GONE
        }
    }

    override fun showSiteDevices(devices: PageList<SiteDeviceInfo>?) {
        // Called first so the loading footer resets even on a null or empty page.
        devicePlv.onRefreshComplete()
        if (devices == null) {
            devicePlv.mode = IPullToRefresh.Mode.DISABLED
            return
        }
        if (devices.hasMore.not()) {
            devicePlv.mode = IPullToRefresh.Mode.DISABLED
        }

        val list = devices.list
        // An empty page returns before clearing, so a first page with no items leaves the list as
        // it was.
        if (list.isNullOrEmpty()) {
            return
        }
        if (pageIndex == 0) {
            this.devices.clear()
        }
        this.devices.addAll(list)
        // Adapter is built once around this.devices; later pages only need a notify. Example: page
        // 0 brings 20 items and creates it, page 1 brings 15 with hasMore false, the list grows to
        // 35 and paging is disabled.
        if (deviceAdapter == null) {
            deviceAdapter = SiteAuthAdapter(this, this.devices, ::onCheckedChanged)
            devicePlv.setAdapter(deviceAdapter!!)
        } else {
            deviceAdapter?.notifyDataSetChanged()
        }
    }

    //跟新全选框, 是否所有设备都已经授权
    private fun onCheckedChanged() {
        // Checked only when every loaded device has policyId -1, the value select-all writes; an
        // empty list leaves it checked.
        var allCheck = true
        devices.forEach {
            if (it.policyId != -1) {
                allCheck = false
            }
        }
        allPermissionCb.isChecked = allCheck
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.siteIdCopyIv -> {
                val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the shown site ID as plain text with no label.
                clipboardManager.primaryClip = ClipData.newPlainText(null, siteIdTv.text)
                showToast(R.string.copy_success)
            }
            R.id.rejectTv -> {
                if (requestPermission) {
                    // Current devices are passed so their per-device policyId choices go with the
                    // request.
                    mPresenter.revokePermission(msgId, messageInfo?.appKey!!, devices, messageInfo?.groupId!!)
                } else {
                    // Shows the waiting dialog through the presenter's view, which is this
                    // activity, before the async call; the listener holds the presenter to report
                    // the result.
                    mPresenter.getView().showWaitingDialog()
                    ConvergenceRepository.rejectSiteTrust(mPresenter.messageInfo?.msgId, mPresenter.messageInfo?.appKey, mPresenter.buildTransferParams())
                        .asyncRemote(SiteOwnerTransferPresenter.RejectTransferListener(mPresenter))
                }
            }
            R.id.agreeTv -> {
                if (requestPermission) {
                    mPresenter.grantPermission(msgId, messageInfo?.appKey!!, devices, messageInfo?.groupId!!)
                } else {
                    mPresenter.getView().showWaitingDialog()
                    ConvergenceRepository.authorizeSiteTrust(mPresenter.messageInfo?.msgId, mPresenter.messageInfo?.appKey, mPresenter.buildTransferParams())
                        .asyncRemote(SiteOwnerTransferPresenter.AgreeTransferListener(mPresenter))
                }
            }
            R.id.phoneTv -> {
                // A one-option dialog; DialPhoneListener indexes the same list with the clicked
                // position.
                val phone = phoneTv.text.toString()
                val dialog = OptionDialog(this)
                val phoneList = ArrayList<String>()
                phoneList.add(phone)
                dialog.addOptions(phoneList)
                dialog.listener = DialPhoneListener(phoneList)
                dialog.show()
            }
            else -> Unit
        }

    }

    override fun goBack() {
        onBackPressed()
    }

    /**
     * Owner transfers post a refresh event for the channel list, other messages open
     * SiteAuthRequestActivity with the same message; both paths then finish.
     */
    override fun navigateToAuthRequest() {
        if (messageInfo?.isTransferOwner == true) {
            EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
        } else {
            val intent = Intent(this, SiteAuthRequestActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_MSG_INFO", messageInfo)
            startActivity(intent)
        }
        finish()
    }

    override fun onRevokeSuccess() {
        finish()
    }

    override fun onGrantSuccess() {
        finish()
    }

    override fun showErrorCode(errorCode: Int) {
        // Appends the numeric code to the server-exception text.
        showToast(getString(R.string.add_camera_fail_server_exception) + errorCode)
    }

    /**
     * Header uses the no-time style and footer the normal one; with PULL_FROM_END only the footer
     * appears.
     */
    private class PullToRefreshLoadingCreator : PullToRefreshBase.LoadingLayoutCreator() {
        override fun createLoadingLayout(context: Context, isHeader: Boolean): LoadingLayout? {
            if (isHeader) {
                return PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
            }
            return PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
        }
    }

    private inner class RefreshListener : IPullToRefresh.OnRefreshListener<ListView> {
        override fun onRefresh(refreshView: PullToRefreshBase<ListView>, isHeader: Boolean) {
            // Header pulls are ignored; with nothing loaded yet there is no next page to request.
            if (!isHeader) {
                if (devices.isEmpty()) {
                    return
                }
                // Pre-increment, so pageIndex is already non-zero when the page arrives and
                // showSiteDevices appends it.
                mPresenter.loadSiteDevices(messageInfo?.msgId!!, messageInfo?.groupId!!, ++pageIndex)
            }
        }
    }

    private inner class AllPermissionClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            //根据allPermissionCb的状态改变devices的状态
            val policyId = if (allPermissionCb.isChecked) {
                -1
            } else {
                // Checked maps to -1 and unchecked to 0, the same values onCheckedChanged reads
                // back.
                0
            }
            // Applies to every loaded device, then redraws the rows.
            devices.forEach {
                it.policyId = policyId
            }
            deviceAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the option list so the clicked index maps back to its number.
     */
    private inner class DialPhoneListener(private val list: ArrayList<String>) : OptionDialog.OptionClickListener {
        override fun onOptionClick(clickedDialog: Dialog, which: Int) {
            clickedDialog.dismiss()
            val intent = Intent()
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:" + list[which])
            startActivity(intent)
        }
    }
}
