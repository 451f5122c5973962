/*
 * Shows the home channel list: it picks a pad, card or line child fragment from the device type
 * and the stored list mode, and wraps it with title-bar buttons, header banners and a queue of
 * dialogs. onViewCreated registers with EventBus, the device loader and a connectivity receiver,
 * and onDestroyView undoes all three. Each onResume works out the notification, share, survey,
 * live-play and power-hint states again. Banner messages go onto headerMsgStack, whose top
 * updateBusinessMsgView copies into businessMsg. Dialogs go into dialogQueue, and showNextDialog
 * shows them one at a time. Companion functions hold the click handlers and take the fragment as
 * an explicit argument.
 */
package com.hikvision.hikconnect.cameralist.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationManagerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.loader.DeviceListListener
import com.oblatix.devicemgr.loader.DeviceListLoader
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity
import com.hikvision.hikconnect.cameralist.home.card.page.HomeCardChannelListFragment
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment
import com.hikvision.hikconnect.cameralist.home.pad.page.PadHomeChannelListFragment
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity
import com.hikvision.hikconnect.cameralist.search.line.page.SearchLineChannelListActivity
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.others.NetWorkErrorActivity
import com.hikvision.hikconnect.share.ShareReceiveListActivity
import com.mcu.iVMS.base.NetStatusUtil
import com.mcu.iVMS.ui.control.devices.ScanMethod
import com.videogo.app.BaseFragment
import com.videogo.arouter.IHcCommonService
import com.videogo.arouter.LivePlayService
import com.videogo.arouter.deviceadd.AddModuleNavigateService
import com.videogo.constant.Config
import com.videogo.constant.Constant
import com.videogo.eventbus.ChangeMainTabEvent
import com.videogo.eventbus.ChangeMsgTabEvent
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.config.GrayConfigType
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.util.Utils
import com.videogo.widget.TitleBar

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfig
import unnamed.ConfigKeys
import unnamed.FavoriteGroupManager
import unnamed.LocalInfo
import unnamed.ShareCountEvent
import unnamed.AnalyticsEvent
import unnamed.UserManager
import unnamed.AppPrefs
import org.greenrobot.eventbus.Subscribe
import unnamed.R
import unnamed.PendingMessage
import unnamed.MemoryChannelManager
import unnamed.ScanMethodAdapter
import unnamed.AccountManager
import unnamed.PowerHintDialog

class HomeChannelListFragment : BaseFragment(), View.OnClickListener, DeviceListListener {
    /**
     * Message shown in the banner at the moment. updateBusinessMsgView sets it from the top of
     * headerMsgStack, and clearBusinessMsg or hideBusinessMsg set it to null. Its type picks the
     * click action: 0 opens the share list, 1 the message tab, 2 the survey page.
     */
    var businessMsg: PendingMessage? = null
        set(value) {
            field = value
        }
        get() = field
    /**
     * Dialog last taken from dialogQueue. While it is showing, showNextDialog returns at once, so
     * the other queued dialogs wait.
     */
    private var currentDialog: Dialog? = null
    /**
     * Pending banner messages. Only the top entry is displayed, and removing that entry lets the
     * next one show after updateBusinessMsgView.
     */
    var headerMsgStack = HeaderMsgStack()
        set(value) {
            field = value
        }
        get() = field
    /**
     * 当前显示的列表模式
     */
    private var currentMode: HomeModeMenu? = null

    /**
     * Created only in the non-pad branch of onViewCreated, so it stays null on pad;
     * switchModeFragment calls it through ?. for that reason.
     */
    private var listModeButton: Button? = null

    /**
     * Built together with scanPopup the first time showScanMenu runs. ScanListItemClickListener
     * reads it through getScanAdapter to turn a clicked position into a ScanMethod.
     */
    private var scanAdapter: ScanMethodAdapter? = null

    /**
     * Becomes true once the launch-time live-play decision has been made. After that, onResume
     * never navigates to live play again for this fragment instance.
     */
    private var livePlayNavigated = false
    /**
     * Set by onLoadDevice. The power hint in onResume waits until the device loader has reported
     * at least once.
     */
    private var deviceLoaded = false
    /**
     * FIFO of dialogs waiting to be shown. showNextDialog polls it only when no dialog is
     * currently showing.
     */
    private val dialogQueue = LinkedBlockingQueue<Dialog?>()
    /**
     * Created once and then only refreshed on later resumes. Its dismiss callback turns
     * shouldCheckPower off.
     */
    private var powerHintDialog: PowerHintDialog? = null
    /**
     * Built lazily by showScanMenu and reused for every later press of the add button.
     */
    private var scanPopup: PopupWindow? = null
    /**
     * Kept so that a new share dialog is not built while the previous one is still showing.
     */
    private var shareDialog: Dialog? = null

    /**
     * 是否还需要弹出电源提示框
     */
    private var shouldCheckPower = true
    /**
     * Kept as a field so onDestroyView can unregister the receiver instance that was registered.
     */
    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * Filled in onViewCreated: PAD only on pad, otherwise CARD and LINE. switchModeFragment adds
     * an instance from here only when no child fragment tagged with that mode's name exists yet.
     */
    private val modeFragments: HashMap<HomeModeMenu, Fragment> =
        HashMap<HomeModeMenu, Fragment>()
    /**
     * Device list source. The fragment registers as a listener only to learn that a load has
     * happened.
     */
    private val deviceLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> = DeviceManager.getListLoader()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated without a parent ViewGroup.
        return inflater.inflate(R.layout.camera_list_home_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocalInfo.getInstance().setHomePageCreated(true)
        EventBus.getDefault().register(this)
        // Registering here means onLoadDevice will later set deviceLoaded.
        deviceLoader.registerListener(this as DeviceListListener)

        // Runs on every connectivity broadcast and shows or hides the network banner from the
        // current active network.
        val connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updateNetworkHint(this@HomeChannelListFragment)
            }
        }


        this.connectivityReceiver = connectivityReceiver
        // Registered on the host activity; onDestroyView unregisters it from the same activity.
        activity?.registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        // Must be filled before switchModeFragment at the end of this method, which looks up the
        // selected mode in the map with !!.
        if (Constant.IS_PAD) {
            modeFragments.put(HomeModeMenu.PAD, PadHomeChannelListFragment())
        } else {
            modeFragments.put(HomeModeMenu.CARD, HomeCardChannelListFragment())
            modeFragments.put(HomeModeMenu.LINE, HomeLineChannelListFragment())
        }
        // On pad only playback goes on the right here. On a phone, search, list-mode and playback
        // buttons are added on the left.
        if (Constant.IS_PAD) {
            requireView().findViewById<TitleBar>(R.id.title_bar)
                .addRightButton(R.drawable.main_playback_selector, View.OnClickListener { openPlaybackList(this) })
        } else {
            val button = requireView().findViewById<TitleBar>(R.id.title_bar).addLeftButton(
                R.drawable.main_search_selector, View.OnClickListener {
                    // With no devices there is nothing to search, so a toast replaces opening the
                    // search screen.
                    if (CameraListUtils.getDeviceList().isEmpty()) {
                        showToast(R.string.axiom_no_device)
                        return@OnClickListener
                    }
                    startActivity(Intent(context, SearchLineChannelListActivity::class.java))
                }
            )
            // Fixed ids are given to the dynamically added buttons so they can be found later by
            // id.
            button.id = R.id.tag_key_value3
            this.listModeButton = requireView().findViewById<TitleBar>(R.id.title_bar).addLeftButton(
                R.drawable.list_mode_card_selector, View.OnClickListener {
                    // Toggles between stored modes 2 and 1. A null preference counts as not 2, so
                    // the first press stores 2; switchModeFragment shows card for anything but 1,
                    // so the list then stays in card mode.
                    val value = AppPrefs.LIST_MODE.get()
                    if (value != null && value.toInt() == 2) {
                        OblatixLog.log(AnalyticsEvent(100014))
                        setListModeAndRefresh(this@HomeChannelListFragment, 1)
                    } else {
                        OblatixLog.log(AnalyticsEvent(100013))
                        setListModeAndRefresh(this@HomeChannelListFragment, 2)
                    }
                }
            )
            this.listModeButton!!.id = R.id.tag_key_value2
            val button2 = requireView().findViewById<TitleBar>(R.id.title_bar).addLeftButton(
                R.drawable.main_playback_selector, View.OnClickListener { openPlaybackList(this) }
            )
            button2.id = R.id.tag_key_value1
        }
        // Declared before it is assigned so the click lambda can use the button itself as the
        // popup anchor.
        var addButton: Button? = null
        addButton = requireView().findViewById<TitleBar>(R.id.title_bar).addRightButton(
            R.drawable.main_add_selector,
            View.OnClickListener {
                OblatixLog.log(AnalyticsEvent(100008))
                showScanMenu(this@HomeChannelListFragment, addButton!!)
            }
        )
        // The pad search button also logs an analytics event, which the phone version does not.
        if (Constant.IS_PAD) {
            requireView().findViewById<TitleBar>(R.id.title_bar).addRightButton(
                R.drawable.main_search_selector,
                View.OnClickListener {
                    if (CameraListUtils.getDeviceList().isEmpty()) {
                        showToast(R.string.axiom_no_device)
                        return@OnClickListener
                    }
                    OblatixLog.log(AnalyticsEvent(100037))
                    startActivity(Intent(getContext(), SearchLineChannelListActivity::class.java))
                }
            )
        }
        // On pad the three header texts are given new layout params of their own.
        if (Constant.IS_PAD) {
            val layoutParams = LinearLayout.LayoutParams(-2, -2)
            requireView().findViewById<TextView>(R.id.share_count_tv).layoutParams = layoutParams
            requireView().findViewById<TextView>(R.id.close_notify_tv).layoutParams = layoutParams
            requireView().findViewById<TextView>(R.id.network_hint_tv).layoutParams = layoutParams
        }
        requireView().findViewById<LinearLayout>(R.id.business_msg_layout).setOnClickListener(
            View.OnClickListener {
                // Dispatches on the banner message type. Any other type, or a null message, skips
                // straight to clearing the banner.
                val message = businessMsg
                if (message != null && message.type == 0) {
                    startActivity(Intent(activity!!, ShareReceiveListActivity::class.java)
                        .putExtra("deviceSharePushInnerFlag", true))
                } else {
                    val message2 = businessMsg
                    if (message2 != null && message2.type == 1) {
                        // The message-tab event is posted 500 ms after the main-tab event, so the
                        // two do not arrive together.
                        AppConfig.OPEN_MESSAGE_TAB.set(true)
                        EventBus.getDefault().post(ChangeMainTabEvent())
                        Handler().postDelayed({
                            EventBus.getDefault().post(ChangeMsgTabEvent())
                        }, 500L)
                    } else {
                        val message3 = businessMsg
                        if (message3 != null && message3.type == 2) {
                            // Marking the survey closed before opening it stops the next onResume
                            // from pushing the survey message again.
                            ConfigKeys.SURVEY_CLOSED.set(true)
                            ARouter.getInstance().navigation(IHcCommonService::class.java).openWebPage(
                                this@HomeChannelListFragment.activity as Activity?,
                                CameraListUtils.getSurveyUrl(), false, null
                            )
                        }
                    }
                }
                // Every click removes all stacked messages of the clicked type and then shows
                // whatever is next on the stack.
                clearBusinessMsg()
                updateBusinessMsgFromFragment(this@HomeChannelListFragment)
            }
        )
        requireView().findViewById<ImageView>(R.id.business_close_iv).setOnClickListener(
            View.OnClickListener {
                val message = businessMsg
                // Closing the survey message also stores the closed flag that onResume checks.
                // Other message types are only removed from the stack.
                if (message != null && message.type == 2) {
                    ConfigKeys.SURVEY_CLOSED.set(true)
                }
                clearBusinessMsg()
                updateBusinessMsgFromFragment(this@HomeChannelListFragment)
            }
        )
        // Runs after listModeButton exists, so the button icon is set to match the restored mode.
        switchModeFragment()
        this.requireView().findViewById<LinearLayout>(R.id.share_head_layout).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(R.id.notify_head).setOnClickListener(this)
        this.requireView().findViewById<ImageView>(R.id.close_notify_iv).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(R.id.network_head).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(R.id.quest_survey_layout).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        LocalInfo.getInstance()
        // The notification banner stays hidden when logged out or when notifications are enabled.
        // Otherwise it shows if the stored close time is 0 or old enough. For example, a close
        // three days ago keeps it hidden, and one eight days ago shows it again.
        if (UserManager.isLoggedIn()) {
            if (NotificationManagerCompat.from(context!!).areNotificationsEnabled()) {
                view!!.findViewById<LinearLayout>(R.id.notify_head).visibility = 8
            } else {
                val bigClose = AppConfig.NOTIFY_CLOSE_TIME.get()
                if (bigClose != null && bigClose == 0L) {
                    view!!.findViewById<LinearLayout>(R.id.notify_head).visibility = 0
                } else if (System.currentTimeMillis() - AppConfig.NOTIFY_CLOSE_TIME.get()!!.toLong() > 604800000) {
                    // 关闭通知提示超过 7 天后再次显示
                    view!!.findViewById<LinearLayout>(R.id.notify_head).visibility = 0
                } else {
                    view!!.findViewById<LinearLayout>(R.id.notify_head).visibility = 8
                }
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.notify_head).visibility = 8
        }
        // showShareHint sets SHARE_COUNT to -1 once the count has been handled. A positive value
        // here is a count saved while another tab was active.
        val n = AppConfig.SHARE_COUNT.get()!!.toInt()
        if (n > 0) {
            showShareHint(AppConfig.SHARE_COUNT.get()!!.toInt())
        }
        // Navigates to live play only when opening live on launch is enabled, channels exist, the
        // device is not a pad, the launch page mode is 0, and the user is logged in. Every other
        // path just marks the decision as made. A logged-out user in mode 0 leaves the flag false,
        // so a later resume after login can still navigate.
        if (AppConfig.OPEN_LIVE_ON_LAUNCH.get()!!) {
            val channelManager = MemoryChannelManager.getInstance()
            if (channelManager.getAllChannelWithClone().isEmpty() || Constant.IS_PAD) {
                livePlayNavigated = true
            } else {
                val integer = AppConfig.LAUNCH_PAGE_MODE.get()
                if (integer != null && integer == 0) {
                    if (!livePlayNavigated && UserManager.isLoggedIn()) {
                        livePlayNavigated = true
                        ARouter.getInstance().navigation(LivePlayService::class.java).goToLivePlay(activity)
                    }
                } else {
                    livePlayNavigated = true
                }
            }
        } else {
            livePlayNavigated = true
        }
        // The power hint needs at least one device, a completed device load, no earlier dismissal,
        // and both power-hint switches allowing it.
        if (!CameraListUtils.getDeviceList().isEmpty() && deviceLoaded && shouldCheckPower &&
            AppConfig.POWER_HINT_ENABLED.get()!! && !Config.DISABLE_POWER_HINT
        ) {
            if (this.powerHintDialog == null) {
                val powerManager = activity?.getSystemService("power") as PowerManager
                this.powerHintDialog = PowerHintDialog(activity!!, powerManager)
                // Dismissing the dialog turns shouldCheckPower off, so later resumes no longer
                // queue or refresh it.
                this.powerHintDialog!!.dismissCallback =
                    object : PowerHintDialog.DismissCallback {
                        override fun onDismiss() {
                            disablePowerHint(this@HomeChannelListFragment)
                        }
                    }
                enqueueDialog(this.powerHintDialog as Dialog)
            } else {
                this.powerHintDialog!!.refresh()
            }
        }
        // The question-survey entry is visible only when the gray config value is non-zero, the
        // survey is not done, and the user is logged in.
        if ((GrayConfigType.QUESTION_SURVEY.get() as Number).toInt() != 0 &&
            !AppConfig.QUESTION_SURVEY_DONE.get()!!
        ) {
            if (UserManager.isLoggedIn()) {
                this.requireView().findViewById<LinearLayout>(R.id.quest_survey_layout).setVisibility(0)
            } else {
                this.requireView().findViewById<LinearLayout>(R.id.quest_survey_layout).setVisibility(8)
            }
        } else {
            this.requireView().findViewById<LinearLayout>(R.id.quest_survey_layout).setVisibility(8)
        }
        // The closable survey message (type 2) is pushed only in a survey region with the survey
        // enabled, a survey present, at least one device, and the survey not closed. Every other
        // case removes type 2 messages through hideBusinessMsg.
        if (UserManager.isSurveyRegion() && Config.SURVEY_ENABLED) {
            if (CameraListUtils.hasSurvey()) {
                if (CameraListUtils.getDeviceList().isEmpty()) {
                    hideBusinessMsg()
                } else if (!ConfigKeys.SURVEY_CLOSED.get()!!) {
                    addBusinessMsg(
                        PendingMessage(
                            getString(R.string.survery_title),
                            2,
                            AccountManager.getAreaId().toString(),
                            PendingMessage.BusinessType.CLOSABLE
                        )
                    )
                } else {
                    hideBusinessMsg()
                }
            } else {
                hideBusinessMsg()
            }
        } else {
            hideBusinessMsg()
        }
        // Queued dialogs are shown only for a logged-in user. When logged out, the banner message
        // is cleared instead.
        if (UserManager.isLoggedIn()) {
            showNextDialog()
        } else {
            this.clearBusinessMsg()
        }
    }

    /**
     * Hides the current child fragment and shows or adds the target one, all in a single
     * transaction. Children are tagged with the enum name, so stored mode 1 shows the fragment
     * tagged "LINE". The button icon shows the other mode, so line mode gets the card icon.
     */
    private fun switchModeFragment() {
        val switchMode: HomeModeMenu
        if (Constant.IS_PAD) {
            switchMode = HomeModeMenu.PAD
        } else {
            val value: Number? = AppPrefs.LIST_MODE.get()
            if (value != null && value.toInt() == 1) {
                switchMode = HomeModeMenu.LINE
                this.listModeButton?.setBackgroundResource(R.drawable.list_mode_card_selector)
            } else {
                switchMode = HomeModeMenu.CARD
                this.listModeButton?.setBackgroundResource(R.drawable.list_mode_channel_selector)
            }
        }
        var currentFragment: Fragment? = null
        if (currentMode != null) {
            // On the first call currentMode is null, so nothing is hidden.
            currentFragment = childFragmentManager.findFragmentByTag(currentMode!!.name)
        }
        val fragmentTransaction = getChildFragmentManager().beginTransaction()
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment as Fragment)
        }
        val switchFragment = getChildFragmentManager().findFragmentByTag(switchMode.name)
        // A mode's fragment is added the first time it is chosen and only shown after that.
        // Switching hides the old fragment instead of removing it.
        if (switchFragment == null) {
            fragmentTransaction.add(R.id.camera_list_layout, this.modeFragments[switchMode]!!, switchMode.name)
        } else {
            fragmentTransaction.show(switchFragment)
        }
        this.currentMode = switchMode
        fragmentTransaction.commit()
    }

    /**
     * Passes the parent's hidden state to every child fragment, including the one that is
     * currently hidden inside this fragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val iterator: Iterator<*> = childFragmentManager.getFragments().iterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next() as Fragment
            fragment.onHiddenChanged(hidden)
        }
    }

    /**
     * Undoes the three registrations made in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unregisterReceiver(connectivityReceiver)
        deviceLoader.unregisterListener(this as DeviceListListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View?) {
        val t = view?.id
        if (R.id.share_head_layout == t) {
            startActivity(Intent(activity!!, ShareReceiveListActivity::class.java)
                .putExtra("deviceSharePushInnerFlag", true))
            return
        }else if (R.id.notify_head == t) {
            // Opens the system app-details settings page for this package, where notifications can
            // be turned on.
            val intent = Intent()
            intent.addFlags(268435456)
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            startActivity(intent)
            return
        }else if (R.id.close_notify_iv == t) {
            // Stores the close time that onResume compares with the current time to decide when to
            // show the banner again.
            AppConfig.NOTIFY_CLOSE_TIME.set(System.currentTimeMillis())
            requireView().findViewById<LinearLayout>(R.id.notify_head).visibility = 8
            return
        }else if (R.id.network_head == t) {
            launchActivity(NetWorkErrorActivity::class.java)
            return
        }else if (R.id.quest_survey_layout == t) {
            // Builds the survey query from the gray config id and the URL-encoded user name. For
            // example, id 5 and user "a b" give "id=5&user_name=a%20b&lang_code=en".
            val string3: String = "id=" + (GrayConfigType.QUESTION_SURVEY.get() as Number).toInt() + "&" +
                "user_name=" + Uri.encode(UserManager.userInfo!!.username) + "&lang_code=en"
            val str: String = "https://app.survey.example/news/frontend/inquir/index?"
            val str2 = str + string3
            ARouter.getInstance().navigation(IHcCommonService::class.java)
                .openWebPage(this.activity as Activity?, (str2), true, null)
            requireView().findViewById<LinearLayout>(R.id.quest_survey_layout).visibility = 8
            // Marking the survey done keeps its entry hidden on every later onResume.
            AppConfig.QUESTION_SURVEY_DONE.set(true)
        }
    }

    /**
     * Only records that a load happened; the loaded list itself is not used here.
     */
    override fun onLoadDevice(deviceInfoExts: List<DeviceInfoExt>) {
        this.deviceLoaded = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ShareCountEvent) {
        // With a positive count and no devices, a share dialog is offered if the event asks for
        // one. With devices, a banner message is pushed instead.
        if (event.count > 0) {
            if (CameraListUtils.getDeviceList().isEmpty()) {
                if (event.showDialog) {
                    showShareHint(event.count)
                }
            } else {
                addBusinessMsg(
                    PendingMessage(
                        getResources().getString(R.string.share_head_hint, event.count)
                    )
                )
            }
        } else {
            // A zero or lower count removes a share message (type 0) that sits at the top of the
            // stack and shows the next message, if any.
            val message = headerMsgStack.peek()
            if (message != null && message.type == 0) {
                view!!.findViewById<LinearLayout>(R.id.business_msg_layout).visibility = 8
                headerMsgStack.remove(message)
                updateBusinessMsgView()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(): Boolean {
        try {
            val connectivityManager = context?.getSystemService("connectivity") as ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable
            }
            return false
        } catch (e: SecurityException) {
            e.printStackTrace()
            return true
        }
    }

    private fun showShareHint(sharenum: Int) {
        // When the home tab is not current, the count is only stored, and onResume shows it later.
        // While a type 1 banner message is shown, nothing happens and the stored count is left
        // unchanged.
        if ((AppPrefs.CURRENT_TAB.get() as String?) != "HOME") {
            AppConfig.SHARE_COUNT.set(sharenum)
        } else if (businessMsg != null && businessMsg!!.type == 1) {
        } else {
            // A new dialog is built only if none is showing. The count is reset to -1 in both
            // cases, so a count arriving while a share dialog is open is dropped.
            if (shareDialog == null || !shareDialog!!.isShowing()) {
                this.shareDialog = AlertDialog.Builder(context)
                    .setMessage(
                        resources.getString(
                            R.string.share_head_hint,
                            sharenum
                        )
                    ).setPositiveButton(
                        R.string.look_after,
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                        }).setNegativeButton(
                        R.string.share_go_share_page,
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                            startActivity(
                                Intent(activity!!, ShareReceiveListActivity::class.java)
                                    .putExtra("deviceSharePushInnerFlag", true)
                            )
                        })
                    .create()
                enqueueDialog(this.shareDialog as Dialog)
                AppConfig.SHARE_COUNT.set(-1)
                return
            }
            AppConfig.SHARE_COUNT.set(-1)
        }
    }

    /**
     * Adds the dialog to the queue and tries to show it at once; if another dialog is showing, it
     * waits its turn.
     */
    private fun enqueueDialog(dialog: Dialog) {
        this.dialogQueue.add(dialog)
        this.showNextDialog()
    }

    /**
     * Shows at most one dialog at a time, and only when the fragment is visible and a user is
     * logged in. Nothing here runs when a dialog is dismissed, so the next queued one appears on a
     * later enqueue or onResume.
     */
    private fun showNextDialog() {
        if (this.currentDialog != null && this.currentDialog!!.isShowing) {
            return
        }
        if (!isHidden() && UserManager.isLoggedIn()) {
            this.currentDialog = this.dialogQueue.poll()
            if (this.currentDialog != null) {
                this.currentDialog!!.show()
            }
        }
    }

    /**
     * Pushes the message and shows the new top of the stack in the banner.
     */
    fun addBusinessMsg(msg: PendingMessage) {
        this.headerMsgStack.push(msg)
        this.updateBusinessMsgView()
    }

    /**
     * Removes every stacked message of the current message's type and hides the banner. It does
     * not show the next message; callers follow it with updateBusinessMsgView when they want that.
     */
    fun clearBusinessMsg() {
        if (this.businessMsg != null) {
            this.headerMsgStack.removeByType(this.businessMsg!!.type)
        }
        this.businessMsg = null
        this.requireView().findViewById<LinearLayout>(R.id.business_msg_layout).setVisibility(LinearLayout.GONE)
    }

    /**
     * Hides the banner only when the message shown is a survey message (type 2). Type 2 entries
     * are always removed from the stack, and the next message is not displayed here.
     */
    private fun hideBusinessMsg() {
        if (this.businessMsg != null) {
            if (this.businessMsg!!.type == 2) {
                this.businessMsg = null
                this.requireView().findViewById<LinearLayout>(R.id.business_msg_layout).setVisibility(LinearLayout.GONE)
            }
        }
        this.headerMsgStack.removeByType(2)
    }

    /**
     * When the stack is empty, the banner's visibility is left as it was, so callers hide it
     * before calling this. A CLOSABLE message shows the close icon instead of the arrow.
     */
    private fun updateBusinessMsgView() {
        this.businessMsg = this.headerMsgStack.peek()
        if (this.businessMsg != null) {
            this.requireView().findViewById<LinearLayout>(R.id.business_msg_layout).setVisibility(LinearLayout.VISIBLE)
            this.requireView().findViewById<TextView>(R.id.business_msg_tv).setText(this.businessMsg!!.message)
            if (this.businessMsg!!.businessType == PendingMessage.BusinessType.CLOSABLE) {
                this.requireView().findViewById<ImageView>(R.id.business_arrow_right_iv)
                    .setVisibility(ImageView.GONE)
                this.requireView().findViewById<ImageView>(R.id.business_close_iv)
                    .setVisibility(ImageView.VISIBLE)
            } else {
                this.requireView().findViewById<ImageView>(R.id.business_arrow_right_iv)
                    .setVisibility(ImageView.VISIBLE)
                this.requireView().findViewById<ImageView>(R.id.business_close_iv)
                    .setVisibility(ImageView.GONE)
            }
        }
    }

    /**
     * Closes the popup, then matches the clicked item by its display name against string
     * resources. Because of this, item order in the list does not matter, but the names must match
     * the strings set in showScanMenu.
     */
    private class ScanListItemClickListener(private val fragment: HomeChannelListFragment?) :
        AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
            dismissScanMenu(fragment)
            val scanMethod: ScanMethod? =
                getScanAdapter(fragment)?.getScanMethod(i)
            if (scanMethod != null && scanMethod.getName() == fragment!!.getResources().getString(R.string.kManuallyAdd)) {
                OblatixLog.log(AnalyticsEvent(100009))
                ARouter.getInstance().navigation(AddModuleNavigateService::class.java).goToManualAdd(fragment.activity!!)
            } else if (scanMethod != null && scanMethod.getName() == fragment!!.getResources().getString(R.string.kSweep)) {
                OblatixLog.log(AnalyticsEvent(100010))
                // The QR scan screen is opened by route path instead of through a navigation
                // service.
                ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").navigation()
            } else if (scanMethod != null && scanMethod.getName() == fragment!!.getResources().getString(R.string.kOnlineDevice)) {
                openAddDevice(fragment)
            } else if (scanMethod != null && scanMethod.getName() == fragment!!.getResources().getString(R.string.add_favorite)) {
                openFavoriteCollect(fragment)
            }
        }
    }

    /**
     * Helpers take the fragment explicitly so that listeners and lambdas can reach its private
     * members.
     */
    companion object {
        fun updateBusinessMsgFromFragment(fragmentHome: HomeChannelListFragment) {
            fragmentHome.updateBusinessMsgView()
        }

        fun getScanAdapter(fragmentHome: HomeChannelListFragment?): ScanMethodAdapter? {
            return fragmentHome!!.scanAdapter
        }

        fun disablePowerHint(fragmentHome: HomeChannelListFragment) {
            fragmentHome.shouldCheckPower = false
        }

        /**
         * Opens the playback list with no preset date or channel selection. With no cameras it
         * shows a toast instead.
         */
        fun openPlaybackList(fragmentHome: HomeChannelListFragment) {
            OblatixLog.log(AnalyticsEvent(100007))
            if (CameraListUtils.getCameraList().isEmpty()) {
                fragmentHome.showToast(R.string.no_camera_channel)
                return
            }
            val context: Context = fragmentHome.context!!
            val intent: Intent = Intent(context, PlaybackLineChannelListActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", null as Serializable?)
            intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", null)
            intent.putExtra("isCreatedPlayback", true)
            fragmentHome.startActivity(intent)
        }

        /**
         * Saves the mode first, because switchModeFragment reads it back from the preference.
         */
        fun setListModeAndRefresh(fragment: HomeChannelListFragment, mode: Int) {
            AppPrefs.LIST_MODE.set(mode)
            fragment.switchModeFragment()
        }

        /**
         * The first call builds the popup with four items in a fixed order: QR scan, manual add,
         * online device and add favorite. It is 160 dp wide with wrapped height. Every call then
         * dims the window and shows the popup below the anchor, shifted 100 dp to the left.
         */
        fun showScanMenu(fragmentHome: HomeChannelListFragment, anchor: View) {
            if (fragmentHome.scanPopup == null) {
                val scanPopupBg = ShapeDrawable(OvalShape() as Shape?)
                scanPopupBg.paint.color = fragmentHome.getResources().getColor(android.R.color.transparent)
                val scanMethodQr = ScanMethod()
                scanMethodQr.setName(fragmentHome.getContext()!!.getString(R.string.kSweep))
                val scanMethodManual = ScanMethod()
                scanMethodManual.setName(fragmentHome.getContext()!!.getString(R.string.kManuallyAdd))
                val scanMethodOnLine = ScanMethod()
                scanMethodOnLine.setName(fragmentHome.getContext()!!.getString(R.string.kOnlineDevice))
                val scanMethodAddFavorite = ScanMethod()
                scanMethodAddFavorite.setName(fragmentHome.getContext()!!.getString(R.string.add_favorite))
                val arrayList = ArrayList<ScanMethod?>()
                arrayList.add(scanMethodQr as ScanMethod?)
                arrayList.add(scanMethodManual as ScanMethod?)
                arrayList.add(scanMethodOnLine as ScanMethod?)
                arrayList.add(scanMethodAddFavorite as ScanMethod?)
                val inflater = fragmentHome.activity?.getSystemService("layout_inflater") as LayoutInflater
                val viewGroup = inflater.inflate(R.layout.main_menu_layout, null) as ViewGroup
                val scanListView = viewGroup.findViewById<ListView>(R.id.lv_scanlist)
                val scanView = viewGroup as View
                fragmentHome.scanPopup = PopupWindow(
                    scanView,
                    Utils.dip2px(fragmentHome.getContext(), 160.0f),
                    -2,
                    true
                )
                fragmentHome.scanPopup!!.contentView = scanView
                fragmentHome.scanPopup!!.isFocusable = true
                fragmentHome.scanPopup!!.isOutsideTouchable = true
                fragmentHome.scanPopup!!.setBackgroundDrawable(scanPopupBg as Drawable?)
                // Dismissing the popup in any way restores full window alpha and clears the flag
                // that was added when it was shown.
                fragmentHome.scanPopup!!.setOnDismissListener(PopupWindow.OnDismissListener {
                    val attributes = fragmentHome.activity?.window?.attributes
                    if (attributes != null) {
                        attributes.alpha = 1f
                        fragmentHome.activity!!.window.clearFlags(2)
                        fragmentHome.activity!!.window.attributes = attributes
                    }
                })
                fragmentHome.scanAdapter =
                    ScanMethodAdapter(fragmentHome.getContext(), arrayList as List<ScanMethod>?)
                scanListView.adapter = fragmentHome.scanAdapter as ListAdapter?
                scanListView.setOnItemClickListener(ScanListItemClickListener(fragmentHome))
            }
            // 弹出菜单时将背景变暗
            val attributes = fragmentHome.activity?.window?.attributes
            // 0.6 is the window alpha used while the popup is open.
            if (attributes != null) {
                attributes.alpha = 0.6f
            }
            fragmentHome.activity?.window?.addFlags(2)
            fragmentHome.activity?.window?.attributes = attributes
            fragmentHome.scanPopup?.showAsDropDown(
                anchor,
                -Utils.dip2px(fragmentHome.getContext(), 100.0f),
                0
            )
        }

        /**
         * Restores the window before dismissing; the popup's dismiss listener then repeats the
         * same restore.
         */
        fun dismissScanMenu(fragmentHome: HomeChannelListFragment?) {
            val attributes = fragmentHome!!.activity?.window?.attributes
            attributes?.alpha = 1f
            fragmentHome.activity?.window?.clearFlags(2)
            fragmentHome.activity?.window?.attributes = attributes
            fragmentHome.scanPopup?.dismiss()
        }

        /**
         * Online device search is opened only on a LAN connection; otherwise a toast is shown.
         */
        fun openAddDevice(fragmentHome: HomeChannelListFragment) {
            if (NetStatusUtil.isLanConnected()) {
                ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
                    .goToOnlineDevice(fragmentHome.activity!!)
            } else {
                fragmentHome.showToast(R.string.kIsNotLAN)
            }
        }

        /**
         * Needs at least one camera and fewer than 32 favorites. For example, 31 existing
         * favorites open the collection screen, and 32 show the full-list toast.
         */
        fun openFavoriteCollect(fragmentHome: HomeChannelListFragment) {
            OblatixLog.log(AnalyticsEvent(100015))
            if (CameraListUtils.getCameraList().isEmpty()) {
                fragmentHome.showToast(fragmentHome.getString(R.string.none_select_channel))
            } else if (FavoriteGroupManager.getInstance().getFavoriteList().size >= 32) {
                fragmentHome.showToast(R.string.kErrorFavoriteNumFull)
            } else {
                if (!CameraListUtils.getCameraList().isEmpty()) {
                    val intent: Intent = Intent(fragmentHome.getContext()!!, CollectionLineChannelListActivity::class.java)
                    intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", null)
                    intent.putExtra("com.videogoEXTRA_LIST_TYPE", true)
                    fragmentHome.startActivity(intent)
                }
            }
        }

        /**
         * Shows the network banner when isNetworkAvailable returns false and hides it otherwise.
         */
        fun updateNetworkHint(fragmentHome: HomeChannelListFragment) {
            fragmentHome.requireView().findViewById<LinearLayout>(R.id.network_head).setVisibility(
                if ((fragmentHome.isNetworkAvailable())) LinearLayout.GONE else LinearLayout.VISIBLE
            )
        }

    }

    /**
     * Enum names are also used as child fragment tags in switchModeFragment.
     */
    enum class HomeModeMenu {
        PAD,
        CARD,
        LINE
    }
}
