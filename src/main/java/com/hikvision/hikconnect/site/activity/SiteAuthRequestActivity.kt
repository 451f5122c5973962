/*
 * Requests site authorization for the group in the received message, shows a progress bar while
 * waiting, then lists the site's devices so the user can grant or revoke their permissions.
 * onCreate sends requestSiteAuth once and starts a Timer whose ticks run on the UI thread. Each
 * tick sends the request again if resetRequestSent has cleared requestSent, and after 20 ticks it
 * switches to the transfer complete panel. The presenter calls startAuthRequest with an auth
 * message id; that stops the timer and loads device pages, and each further page is loaded by
 * pulling at the list's end. Grant, revoke, finish and exit all post a channel list refresh event
 * before finishing.
 */
package com.hikvision.hikconnect.site.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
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
import kotlinx.android.synthetic.main.activity_auth_request.*
import org.greenrobot.eventbus.EventBus
import unnamed.LoadingLayout
import unnamed.R
import unnamed.SiteAuthAdapter
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * 站点授权请求界面
 */
class SiteAuthRequestActivity : BaseActivity(), View.OnClickListener, SiteAuthRequestContract.RequestCallback {

    /**消息信息*/
    private var messageInfo: MessageInfo? = null
    /**全部设备列表*/
    private val deviceList = ArrayList<SiteDeviceInfo>()
    /**站点授权设备列表Adapter*/
    private var adapter: SiteAuthAdapter? = null
    /**设备分页*/
    private var pageIndex = 0
    /**presenter*/
    private lateinit var mPresenter: SiteAuthRequestPresenter
    /**进度条控制*/
    private val progressTimer = Timer()
    /**是否已发送请求*/
    private var requestSent = false

    /**
     * Built on the first back press and reused afterwards; startAuthRequest and
     * showTransferComplete dismiss it so it does not stay open over the next panel.
     */
    private var backDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_request)
        title_bar.setTitle(getString(R.string.site_auth_request))
        title_bar.setLeftClickListener(BackClickListener(this))
        // 下拉刷新界面
        devicePlv.setLoadingLayoutCreator(LoadingLayoutFactory())
        // Only pulling at the bottom starts a refresh, and RefreshListener treats that as a
        // request for the next page.
        devicePlv.mode = IPullToRefresh.Mode.PULL_FROM_END
        devicePlv.setOnRefreshListener(RefreshListener(this))
        // 添加点击事件
        rejectTv.setOnClickListener(this)
        agreeTv.setOnClickListener(this)
        finishBtn.setOnClickListener(this)
        allPermissionCb.setOnClickListener(AllPermissionClickListener(this))
        // 获取消息对象信息
        messageInfo = intent.getParcelableExtra("com.videogo.EXTRA_MSG_INFO")
        mPresenter = SiteAuthRequestPresenter(this)
        // With ticks every 500 ms, the first at 500 ms, progress reaches 20 at about 10,000 ms,
        // and the tick that reaches it shows the transfer complete panel.
        waitPb.max = 20
        progressTimer.schedule(ProgressTimerTask(this), 500, 500)
        // Sent once here; the ticks send it again only after an empty answer or an error.
        requestSent = true
        mPresenter.requestSiteAuth(messageInfo?.groupId!!)
    }

    /**
     * 显示设备列表
     * @param devices
     */
    override fun showSiteDevices(devices: PageList<SiteDeviceInfo>?) {
        // A null page disables paging. A page with hasMore false disables further pulls but still
        // shows its devices. An empty page leaves the wait panel as it is.
        dismissWaitingDialog()
        devicePlv.onRefreshComplete()
        if (devices == null) {
            devicePlv.mode = IPullToRefresh.Mode.DISABLED
            return
        }
        if (!devices.hasMore) {
            devicePlv.mode = IPullToRefresh.Mode.DISABLED
        }
        if (devices.data == null || devices.data!!.isEmpty()) {
            return
        }
        waitRl.visibility = View.GONE
        // Page 0 replaces the list and later pages append to it, so page 0 followed by page 1 with
        // 5 devices each gives 10 rows.
        if (pageIndex == 0) {
            deviceList.clear()
        }
        deviceList.addAll(devices.data!! as Collection<SiteDeviceInfo>)
        if (adapter == null) {
            // The adapter shares deviceList, so later pages only need notifyDataSetChanged. It
            // calls back to onCheckedChanged so the "all" box follows per-device changes.
            adapter = SiteAuthAdapter(this, deviceList, this::onCheckedChanged)
            devicePlv.setAdapter(adapter)
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun showErrorCode(errorCode: Int) {
        showToast(getString(R.string.add_camera_fail_server_exception) + errorCode)
    }

    override fun onRevokeSuccess() {
        postRefreshEvent()
        finish()
    }

    override fun onGrantSuccess() {
        postRefreshEvent()
        finish()
    }

    /**
     * Stores the auth message id in messageInfo.msgId, where paging, grant and revoke later read
     * it.
     */
    override fun startAuthRequest(siteAuthMsgId: String) {
        if (backDialog != null && backDialog!!.isShowing) {
            backDialog!!.dismiss()
        }
        // Stops the ticks, so no resend and no transfer complete panel follows once the device
        // list is being loaded.
        progressTimer.cancel()
        waitRl.visibility = View.GONE
        transferCompleteRl.visibility = View.GONE
        showWaitingDialog()
        // 请求设备列表
        messageInfo?.msgId = siteAuthMsgId
        mPresenter.loadSiteDevices(messageInfo!!.msgId!!, messageInfo!!.groupId!!, pageIndex)
    }

    override fun resetRequestSent() {
        requestSent = false
    }

    /**
     * 点击事件
     * @param v View
     */
    override fun onClick(v: View?) {
        // Grant and revoke send the whole deviceList, carrying whatever policyId each device holds
        // from the adapter or the "all" box.
        when (v?.id) {
            R.id.rejectTv -> mPresenter.revokePermission(messageInfo!!.msgId!!,
                messageInfo!!.appKey!!, deviceList, messageInfo!!.groupId!!)
            R.id.agreeTv -> mPresenter.grantPermission(messageInfo!!.msgId!!,
                messageInfo!!.appKey!!, deviceList, messageInfo!!.groupId!!)
            R.id.finishBtn -> {
                postRefreshEvent()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from being scheduled after the activity is destroyed.
        progressTimer.cancel()
    }

    override fun onBackPressed() {
        // Back, including the title bar's back button, asks for confirmation instead of leaving at
        // once.
        if (backDialog == null) {
            backDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.site_trust_wait_alert))
                .setNegativeButton(R.string.hc_public_cancel, DismissDialogListener)
                .setPositiveButton(R.string.update_exit, ExitDialogListener(this))
                .create()
        }
        backDialog?.show()
    }

    /**
     * 根据设备权限更新“全部”勾选状态
     */
    private fun onCheckedChanged() {
        // The box is checked only when every device has policyId -1; an empty list leaves it
        // checked.
        var isAllPermission = true
        for (device in deviceList) {
            if (device.policyId != -1) {
                isAllPermission = false
            }
        }
        allPermissionCb.isChecked = isAllPermission
    }

    /**
     * 传输完成
     */
    private fun showTransferComplete() {
        // Reached only from a tick once progress hits the maximum. It cancels the timer so ticks
        // stop.
        if (backDialog != null && backDialog!!.isShowing) {
            backDialog!!.dismiss()
        }
        progressTimer.cancel()
        waitRl.visibility = View.GONE
        transferCompleteRl.visibility = View.VISIBLE
    }

    /**
     * 返回响应点击事件
     * @property activity SiteAuthRequestActivity
     */
    class BackClickListener(private val activity: SiteAuthRequestActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }

    }

    /**
     * 下拉刷新样式
     */
    class LoadingLayoutFactory : PullToRefreshBase.LoadingLayoutCreator() {
        override fun createLoadingLayout(context: Context, isHeader: Boolean): LoadingLayout {
            return if (isHeader) {
                PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
            } else {
                PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
            }
        }
    }

    /**
     * 下拉刷新事件
     */
    class RefreshListener(private val activity: SiteAuthRequestActivity): IPullToRefresh.OnRefreshListener<ListView> {
        override fun onRefresh(refreshView: PullToRefreshBase<ListView>?, isHeader: Boolean) {
            // Header refreshes and pulls before the first page arrives are ignored. The
            // pre-increment requests the next page, for example page 1 after page 0.
            if (!isHeader && activity.deviceList.isNotEmpty()) {
                activity.mPresenter.loadSiteDevices(activity.messageInfo!!.msgId!!,
                    activity.messageInfo!!.groupId!!, ++activity.pageIndex)
            }
        }
    }

    /**
     * 点击“全部“修改权限状态
     */
    class AllPermissionClickListener(private val activity: SiteAuthRequestActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            // Reads the box's state as it stands after the click: checked sets every device to -1,
            // unchecked sets every device to 0.
            val oldPolicyState = if (activity.allPermissionCb.isChecked) -1 else 0
            for (device in activity.deviceList) {
                device.policyId = oldPolicyState
            }
            activity.adapter?.notifyDataSetChanged()
        }

    }

    /**
     * 不结束Activity
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        /**
         * Cancel only closes the dialog and leaves the activity waiting.
         */
        override fun onClick(di: DialogInterface?, i: Int) {
            di?.dismiss()
        }
    }

    /**
     * 退出
     */
    class ExitDialogListener(private val activity: SiteAuthRequestActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            // Posts the same refresh event as grant, revoke and finish before leaving.
            postRefreshEvent()
            activity.finish()
        }

    }

    /**
     * 进度条定时任务
     */
    class ProgressTimerTask(private val activity: SiteAuthRequestActivity): TimerTask() {
        override fun run() {
            activity.runOnUiThread(ProgressRunnable(activity))
        }

        /**
         * 进度条实现
         * @property activity SiteAuthRequestActivity
         */
        class ProgressRunnable(private val activity: SiteAuthRequestActivity) : Runnable {
            override fun run() {
                // Progress goes up once per tick and is not reset, so any resends share the same
                // 20-tick limit.
                activity.waitPb.progress = activity.waitPb.progress + 1
                if (!activity.requestSent) {
                    activity.requestSent = true
                    // 尚未发送时请求站点授权
                    activity.mPresenter.requestSiteAuth(activity.messageInfo?.groupId!!)
                }
                if (activity.waitPb.progress >= activity.waitPb.max) {
                    // 显示传输完成
                    activity.showTransferComplete()
                }
            }

        }
    }

    companion object {
        /**
         * 通知刷新通道列表
         */
        private fun postRefreshEvent() {
            // Posted to the default EventBus so that subscribers to
            // SetRefreshingChannelListViewEvent refresh the channel list.
            EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
        }
    }
}
