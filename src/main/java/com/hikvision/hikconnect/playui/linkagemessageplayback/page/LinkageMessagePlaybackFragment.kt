/*
 * Shows a scrollable list of alarm-linked playback items built from the alarm list passed in the
 * fragment arguments, and handles screen orientation and a device password prompt around them.
 * onViewCreated turns each parcelled AlarmLogInfo into an AlarmLogTimeSource, then installs the
 * component overlay, adapter, layout manager and item decoration, and fills the adapter only when
 * its sources differ. On phones an OrientationEventListener hands orientation back to the sensor
 * once the device physically matches a forced orientation, while back press and clearing the
 * selection force portrait. showPasswordDialog saves the entered password for the alarm's device,
 * then checks on an IO thread whether the cached alarm picture can be opened and either refreshes
 * the item or offers a retry. onActivityResult writes a returned key into the dialog and sets
 * keyProvided, which changes how later dialogs look.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.page

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.SingleLineTransformationMethod
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.library.view.recyclerview.ExtPagerSnapHelper
import com.hikvision.hikconnect.playui.base.page.ComponentManager
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.PlayLayout
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.videogo.alarm.AlarmLogInfo
import com.videogo.arouter.IHcCommonService
import com.videogo.pre.model.device.DeviceInfoExt
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.videogo.universalimageloader.core.download.DecryptFileInfo
import com.nostra13.universalimageloader.core.download.ImageDownloader
import com.videogo.util.CollectionUtil
import com.videogo.util.DevPwdUtil
import com.videogo.util.MD5Util
import com.videogo.util.Utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.Callable

import unnamed.AlarmLogTimeSource
import unnamed.DecryptImageDownloader
import unnamed.R

class LinkageMessagePlaybackFragment : PlayFragment() {

    /**
     * The nullable cast lets a null manager pass through as null, but a manager of any other type
     * throws ClassCastException.
     */
    override fun getPlayLayoutManager(): RecyclerView.LayoutManager? = playLayout.layoutManager as LinkageMessagePlaybackLayoutManager?

    override val playLayout: PlayLayout
        get() = view!!.findViewById(R.id.play_layout)

    /**
     * Holds the password dialog built by showPasswordDialog; dismissPasswordDialog sets it back to
     * null.
     */
    private var dialog: Dialog? = null
    /**
     * Kept as a field so onActivityResult can write a returned key into the open dialog's input.
     */
    private var passwordEditText: EditText? = null
    /**
     * Set to true only in onActivityResult and never reset in this class; once true, later dialogs
     * have no title and hide the forgot-password link.
     */
    private var keyProvided = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.linkage_message_playback_fragment, container, false)

    /**
     * alarmItems is filled first because the orientation listener enabling and the adapter fill
     * below both depend on its size and contents.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            if (containsKey("com.videogo.EXTRA_ALARM_LIST")) {
                getParcelableArrayList<AlarmLogInfo>("com.videogo.EXTRA_ALARM_LIST")?.forEach {
                    // Any alarm whose AlarmLogTimeSource constructor throws
                    // IllegalArgumentException is dropped, so alarmItems can be shorter than the
                    // parcelled list.
                    try {
                        alarmItems.add(AlarmLogTimeSource(it))
                    } catch (ignore: IllegalArgumentException) {
                        //ignore
                    }
                }

            }
        }
        orientationEventListener = object : OrientationEventListener(context) {

            override fun onOrientationChanged(orientation: Int) {
                // Classifies the sensor angle: 355 or 5 gives 1 (upright), 85 or 265 gives 2
                // (sideways), and 45 or exactly 10 gives 0, which matches neither branch below.
                val orientationIsLandscape: Int
                if (orientation > 350 || orientation < 10) { //-------0度,用户竖着拿手机
                    orientationIsLandscape = 1
                } else if (orientation > 80 && orientation < 100) { //-------90度,用户右侧横着拿手机
                    orientationIsLandscape = 2
                } else if (orientation > 260 && orientation < 280) { //-------270度,用户左侧横着拿手机
                    orientationIsLandscape = 2
                } else {
                    orientationIsLandscape = 0
                }

                // Nothing changes while no item is selected (index -1); otherwise a forced
                // portrait or sensor-landscape is released to SENSOR once the device is held in
                // the matching position, so it can rotate freely afterwards.
                if (playAdapter.selectedIndex != -1) {
                    if (orientationIsLandscape == 1 && activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    } else if (orientationIsLandscape == 2 && activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

                    }
                }

            }
        }

        // The listener runs only on phones whose sensor can report orientation and only when at
        // least one alarm is shown; onDestroyView disables it again.
        if (!isPad && orientationEventListener.canDetectOrientation() && alarmItems.size > 0) {
            orientationEventListener.enable()
        } else {
            orientationEventListener.disable()
        }

        // componentManager is assigned before the overlay is wired, and the wiring below reads the
        // fragment back through manager.fragment.
        val manager: ComponentManager = LinkageMessagePlaybackComponentManager(this)
        componentManager = manager

        // attach the component overlay to the fragment's root and hook it to the play layout
        val fragmentView = this.view!!
        // The overlay is appended as the last child of the fragment root, tied to the play
        // layout's reference id, and the manager's layout, click and state listeners are
        // registered on the play layout.
        manager.componentLayout = ReferenceLayout(manager.fragment.context!!)
        manager.componentLayout.id = R.id.play_component_layout
        manager.componentLayout.referenceId = R.id.play_layout_ref
        (fragmentView as? ViewGroup)?.addView(manager.componentLayout)
        manager.fragment.playLayout.viewTreeObserver.addOnGlobalLayoutListener(manager.layoutListener)
        manager.fragment.playLayout.clickListeners.add(manager.clickListener)
        manager.fragment.playLayout.layoutCallbacks.add(manager.stateCallback)

        // setupAdapter must run before this.playAdapter is read below and before any decoration or
        // scroll listener is added.
        setupAdapter(LinkageMessagePlaybackLayoutManager(context!!), LinkageMessagePlaybackAdapter(context!!))


        playLayout.addItemDecoration(itemDecoration)

        // replace the adapter's sources only when the alarm list differs from them
        val playAdapter = this.playAdapter
        // When the adapter's non-null sources already match alarmItems, the list is left alone,
        // keeping its scroll position; otherwise it is rewound to the first item, replaced and
        // laid out again.
        if (!CollectionUtil.isEqual(playAdapter.playSources.filterNotNull(), alarmItems)) {
            playAdapter.layout?.scrollToPosition(0)
            playAdapter.playSources.clear()
            playAdapter.playSources.addAll(alarmItems)
            playAdapter.layout?.requestLayout()
        }

        // Clearing the selection (current source null) forces portrait; the orientation listener
        // then stays idle because no index is selected.
        playAdapter.selectListeners.add({ previousSource, currentSource ->
            if (currentSource == null) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })

        // Pads snap to one item at a time, while phones record the vertical offset each time
        // scrolling stops in portrait so onConfigurationChanged can restore it.
        playLayout.canDragChild = false
        if (isPad) {
            ExtPagerSnapHelper().attachToRecyclerView(playLayout)
        } else {
            playLayout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        scrollOffset = playLayout.computeVerticalScrollOffset()
                    }
                }
            })
        }

        // With no usable alarms, a placeholder image is shown, using a separate drawable on pads.
        if (alarmItems.size == 0) {
            view!!.findViewById<ImageView>(R.id.no_data_image).setImageResource(if (isPad) R.drawable.hik_convergence_pad else R.drawable.hik_convergence)
            view!!.findViewById<ImageView>(R.id.no_data_image).visibility = View.VISIBLE
        }

    }

    /**
     * Vertical scroll offset in pixels from the last time scrolling went idle in portrait; it
     * stays 0 until that happens.
     */
    private var scrollOffset = 0

    override fun onDestroyView() {
        super.onDestroyView()
        orientationEventListener.disable()
    }

    /**
     * Decorations are invalidated because their offsets depend on orientation. Returning to
     * portrait jumps to item 0, then smooth-scrolls by the saved offset (for example 640 px); in
     * landscape the selected item is brought into view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        playLayout.invalidateItemDecorations()
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLayout.scrollToPosition(0)
            playLayout.smoothScrollBy(0, scrollOffset)
        } else {
            playLayout.scrollToPosition(playAdapter.selectedIndex)
        }

    }

    /**
     * On a phone in landscape, back rotates to portrait and returns false without calling the base
     * handling; otherwise the base class decides.
     */
    override fun handleBackPressed(): Boolean {
        if (!isPad && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return false
        }
        return super.handleBackPressed()
    }


    /**
     * Does nothing if the fragment is detached, and closes any earlier dialog first. The device is
     * looked up locally by the alarm's serial and may be null.
     */
    fun showPasswordDialog(alarmItem: AlarmLogTimeSource) {
        if (!isAdded) {
            return
        }
        dismissPasswordDialog()

        val alarmInfo = alarmItem.alarmInfo
        val deviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(alarmInfo.deviceSerial).local()

        val view = LayoutInflater.from(activity).inflate(R.layout.password_error_layout, null)
        passwordEditText = view.findViewById(R.id.new_password)
        // Input is limited to 16 characters.
        passwordEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        val msgEdit1 = view.findViewById<View>(R.id.message1) as TextView
        val msgEdit2 = view.findViewById<View>(R.id.message2) as TextView
        val forgetPwdTv = view.findViewById<View>(R.id.forget_pwd) as TextView

        // The link is hidden for a known device whose supportRemoteAuthRandcode is not 1; for an
        // unknown device or one reporting 1, it shows only until a key has been provided.
        if (deviceInfoExt != null && deviceInfoExt.deviceSupport.supportRemoteAuthRandcode != 1) {
            forgetPwdTv.visibility = View.GONE
        } else {
            if (keyProvided) {
                forgetPwdTv.visibility = View.GONE
            } else {
                forgetPwdTv.visibility = View.VISIBLE
            }
        }
        // Opens a page through the ARouter common service for this device serial, with a fade
        // transition.
        forgetPwdTv.setOnClickListener {
            ARouter.getInstance().navigation(IHcCommonService::class.java).openHcPage(activity!!, alarmInfo.deviceSerial)
            overrideTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
        }

        msgEdit2.visibility = View.GONE
        msgEdit1.visibility = View.GONE

        dialog = android.app.AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.hc_public_confirm
                ) { _, _ ->
                    val newText = passwordEditText!!.text.toString()

                    if (null != deviceInfoExt) {
                        val deviceInfo = deviceInfoExt.deviceInfoEx
                        //如果设备接口返回了设备加密的加密密码，则之前加密的密码需要和这次输入的密码判断是否一致
                        //如果一致，则意味着密码正确
                        //不一致，则误认为密码错误
                        if (!TextUtils.isEmpty(deviceInfoExt.statusInfo!!.encryptPwd)) {
                            if (TextUtils.equals(deviceInfoExt.statusInfo!!.encryptPwd, MD5Util.md5(newText))) {
                                deviceInfo.setPassword(newText)
                                DevPwdUtil.savePassword(deviceInfoExt.deviceSerial, newText,
                                        deviceInfoExt.deviceSupport.supportChangeSafePasswd)
                            }
                        } else {
                            deviceInfo.setPassword(newText)
                            DevPwdUtil.savePassword(deviceInfoExt.deviceSerial, newText,
                                    deviceInfoExt.deviceSupport.supportChangeSafePasswd)
                        }
                        deviceInfo.setCloudPassword(newText)
                        deviceInfo.setLocalPassword(newText)
                    } else {
                        DevPwdUtil.savePassword(alarmInfo.deviceSerial, newText)
                    }

                    // defer makes hasCachedImage run on the IO thread at subscription, and the
                    // result is handled on the main thread. On true, the item is redrawn 300 ms
                    // later; on false, if the fragment is still attached, an error dialog offers a
                    // retry that reopens this dialog for the same alarm.
                    Observable.defer(Callable { Observable.just(hasCachedImage(alarmInfo)) })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer<Boolean> { aBoolean ->
                                if (aBoolean) {
                                    run {
                                        Handler().postDelayed(Runnable { playAdapter.notifyItemChanged(alarmItems.indexOf(alarmItem)) }, 300)
                                    }
                                } else if (isAdded) {
                                    AlertDialog.Builder(activity)
                                            .setMessage(R.string.common_passwd_error)
                                            .setNegativeButton(R.string.hc_public_cancel, null)
                                            .setPositiveButton(R.string.hc_public_retry
                                            ) { _, _ -> showPasswordDialog(alarmItem) }
                                            .show()
                                }
                            })
                }.create()

        // The title appears only while no key has been provided.
        if (!keyProvided) {
            dialog!!.setTitle(R.string.enter_the_live_password)
        }
        // Keeps the soft keyboard visible for the dialog window, and after show() the keyboard is
        // also requested for the password field directly.
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog!!.show()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(passwordEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * On pads, spacing is horizontal and the first and last items get four times the normal gap;
     * on phones, landscape gets no spacing and portrait gets 5 dp above and below each item.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {


        // Both values are lazy, so they are computed once on first use and do not follow later
        // display changes.
        private val padding by lazy { Utils.dip2px(context, 5f).toInt() }

        // A 2000 px wide screen gives 2000 × 0.17 / 8 = 42.5, truncated to 42, so the outer edges
        // get 168 px; a single item gets 168 on both sides.
        private val paddingOnPad by lazy { (context!!.resources.displayMetrics.widthPixels * 0.17f / 8f).toInt() }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (isPad) {
                val position = parent.getChildLayoutPosition(view)

                val left = when (position) {
                    0 -> paddingOnPad * 4
                    else -> paddingOnPad
                }
                val right = when (position) {
                    state.itemCount - 1 -> paddingOnPad * 4

                    else -> paddingOnPad
                }
                outRect.set(left, 0, right, 0)
            } else {
                if (context!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    outRect.set(0, 0, 0, 0)
                } else {
                    outRect.set(0, padding, 0, padding)
                }
            }

        }
    }
    /**
     * Filled only in onViewCreated, in parcel order; the password flow finds an item's adapter
     * position through indexOf on this list.
     */
    private var alarmItems = ArrayList<AlarmLogTimeSource>()

    /**
     * Finds the disk cache file for the alarm picture URL and opens it through the
     * DecryptImageDownloader, passing the device serial and checksum as the downloader extra. It
     * returns true when a stream comes back, closing it at once, and false when the stream is null
     * or an IOException is thrown.
     */
    private fun hasCachedImage(info: AlarmLogInfo): Boolean {
        try {
            val options = DisplayImageOptions.Builder()
                    .extraForDownloader(DecryptFileInfo(info.deviceSerial, info.checkSum))
                    .build()
            val file = imageLoader.diskCache[info.alarmPicUrl]
            imageDownloader.getStream(ImageDownloader.Scheme.FILE.wrap(file.absolutePath), options)?.use {
                return true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    private val imageLoader by lazy { ImageLoader.getInstance() }

    private val imageDownloader by lazy { DecryptImageDownloader(context) }

    /**
     * The activity window's soft input is switched to always hidden, and the dialog reference is
     * cleared in every case, so the next showPasswordDialog builds a new one.
     */
    private fun dismissPasswordDialog() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog?.apply {
            if (isShowing && !isAdded) {
                dismiss()
            }
        }
        dialog = null
    }

    /**
     * Assigned in onViewCreated; onDestroyView needs it set, so it must not run without a created
     * view.
     */
    private lateinit var orientationEventListener: OrientationEventListener

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Acts only for request code 35 with RESULT_OK while a password field exists. The returned
     * encryptKey is shown as plain single-line text, the field is locked, and the cursor moves to
     * the end (0 when the key is null).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 35
                && resultCode == Activity.RESULT_OK
                && passwordEditText != null) {
            val key = data?.getStringExtra("encryptKey")
            passwordEditText?.setText(key)
            passwordEditText?.transformationMethod = SingleLineTransformationMethod.getInstance()
            passwordEditText?.isEnabled = false
            passwordEditText?.setSelection(key?.length ?: 0)
            keyProvided = true
        }
    }

}
