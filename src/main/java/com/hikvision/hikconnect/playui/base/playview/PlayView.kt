/*
 * Hosts one video window: it inflates the play view layout, keeps a reference layout of stacked
 * overlay components over the texture view, and mirrors the state of an attached PlaybackContext
 * through the loading, cover, failure and play icon views. Assigning playController first replays
 * the controller's current status through the matching callback and only then registers this view
 * as its listener, after which the controller drives onLoading, onProgress, onPlayStarted,
 * onStopped, onError and onEncryptChanged. Every touch passes through a gesture detector before
 * the children, and taps go to listeners added with addOnClickListener, because setOnClickListener
 * throws. Encrypted streams ask for a key in one shared dialog whose confirm button hands the text
 * to the controller and restarts playback.
 */
package com.hikvision.hikconnect.playui.base.playview

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Rect
import android.support.v4.view.GestureDetectorCompat
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.ExtTextureView
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayLayout
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.DeviceCameraSource
import com.hikvision.hikconnect.playui.common.source.DeviceCameraTimeSource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.videogo.app.BaseLayout
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.oblatix.devicemgr.data.datasource.DeviceRepository
import com.videogo.util.Utils
import com.videogo.widget.inputfilter.BytesLengthFilter

import java.util.Random

import unnamed.DeviceCameraKey
import unnamed.DeviceItem
import unnamed.DialogHelper
import unnamed.Logger
import unnamed.PlaybackContext
import unnamed.PlaybackListener
import unnamed.R

/**
 * 用于控制播放的View
 * 基本组成区块
 * 1、获取到PlayController控制类，
 * 2、获取到TextureView，用于获取到视频的流
 * 3、实现各个播放状态的监听接口
 * 内置密码错误框、加载View、播放失败、封面图
 */
open class PlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                              defStyleAttr: Int = 0)
    : BaseLayout(context, attrs, defStyleAttr), PlaybackListener, View.OnLongClickListener {

    /**
     * 播放控制器
     */
    var playController: PlaybackContext? = null
        set(value) {
            // Assigning the same controller again is ignored, so the view is never attached or
            // registered twice; the old controller stops notifying this view before the swap.
            if (field == value) return
            field?.removeListener(this)
            field = value
            value?.apply {
                attachView(this@PlayView)
                // The controller may already be running when it is attached, so its status is
                // replayed through the callbacks it would have fired; for example, a LOADING
                // controller shows 50% in the loading text.
                when (status) {
                    PlayStatus.STOP -> onStopped()     //停止播放
                    PlayStatus.LOADING -> {          //播放中加载
                        refresh()
                        onProgress(50)
                    }
                    PlayStatus.PLAYING -> {          //播放中
                        refresh()
                        onPlayStarted()
                    }
                    PlayStatus.ENCRYPT -> {         //加密信息
                        onEncryptChanged(false, false)
                    }
                    PlayStatus.FAILURE -> onError(windowIndex)      //播放失败
                    else -> {
                    }
                }
                // The listener is added only after the replay, so live callbacks begin once the
                // view already shows the controller's current state.
                addListener(this@PlayView)
            }
        }

    /**
     * 查找的视图类
     */
    var referenceLayout: ReferenceLayout
        /**
         * Created in init and added directly as a child of this view; addComponent and
         * removeComponent work on it.
         */
        protected set

    /** How the window is laid out; a full screen window keeps its play area centred. */
    class Config {
        var isFullScreen = false
    }

    val config = Config()

    /**
     *  播放的数据源
     */
    open var playSource: PlaySource? = null

    /**
     * Set to true by onAttached; only code inside the module can write it.
     */
    var attached = false
        internal set

    /*
    播放器处于活动状态
     */
    open var active = false
        set(value) {
            // Only a real change refreshes the controller, so setting the same value again does
            // nothing. onPlayReset clears this flag, and onEncryptChanged opens the key dialog
            // only while it is true.
            if (field != value) {
                field = value
                playController?.refresh()
            }
        }

    /*
    加密key对话框
     */
    private var passwordDialog: Dialog? = null

    /*
    长点击事件监听器
     */
    private var longClickListener: View.OnLongClickListener? = null

    /**
     * Each child view is looked up by id on every access instead of being cached. It is null when
     * the id is not in the inflated layout, which is why every use is null-safe.
     */
    open val playViewLayout: ViewGroup? get() = findViewById<FrameLayout>(R.id.play_view_layout)
    open val playView: TextureView? get() = findViewById<ExtTextureView>(R.id.play_view)
    protected open val playIcon: ImageButton? get() = findViewById<ImageButton>(R.id.play_icon)
    protected open val coverView: ImageView? get() = findViewById<ImageView>(R.id.cover)
    protected open val loadingLayout: ViewGroup? get() = findViewById<LinearLayout>(R.id.loading_layout)
    protected open val loadingText: TextView? get() = findViewById<TextView>(R.id.loading_text)
    protected open val failureLayout: ViewGroup? get() = findViewById<LinearLayout>(R.id.play_failure_layout)
    protected open val failureText: TextView? get() = findViewById<TextView>(R.id.play_failure_text)
    protected open val failureIcon: ImageView? get() = findViewById<ImageView>(R.id.play_failure_icon)

    /**
     * Image put back on the play icon when playback stops or resets; subclasses can override it.
     */
    open val playIconResId
        get() = R.drawable.play_selector

    /**
     * Receivers of single taps inside the play area, called in the order they were added; filled
     * through addOnClickListener because setOnClickListener is blocked.
     */
    private val clickListeners = ArrayList<View.OnClickListener>()

    // 设备信息
    val deviceCameraInfo: DeviceCameraKey?
        get() = (playSource as? DeviceCameraSource)?.device

    /**
     * 根据父控件获取当前应该处理的play控件
     */
    val playLayout: PlayLayout?
        get() = parent as? PlayLayout

    /**
     * 获取到窗口的数量
     */
    val windowCount: Int
        get() = playLayout?.getWindowCount() ?: 1

    /**
     * 当前是否处于横屏的状态下
     */
    protected val isLandscape: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * 计算当前的TextureView在界面中的显示位置
     */
    private val playViewRect: Rect
        get() {
            // Walks up from the texture view, adding each view's left and top until it reaches
            // this view, which gives the texture's position in this view's coordinates. For
            // example, a texture at top 20 inside a frame at left 10 and top 30 gives left 10 and
            // top 50. With no playView the result is an empty rect at the origin.
            var view: View? = playView
            //计算区域
            var rect = Rect();
            while (view != null && view != this) {
                rect.top += view.top
                rect.left += view.left
                view = view.parent as View?
            }
            rect.right = rect.left + (playView?.width ?: 0)
            rect.bottom = rect.top + (playView?.height ?: 0)
            return rect;
        }

    /**
     * 根据是否被选中，设置当前的视图是被选中的控制器
     */
    fun setSelectedItem(selected: Boolean) {
        // The selection is stored in the parent PlayLayout's adapter, keyed by play source; if the
        // parent is not a PlayLayout, nothing happens.
        if (selected) {
            playLayout?.adapter?.setSelectedSource(playSource)
        } else {
            // Deselecting clears the adapter only when this view's source is the selected one, so
            // it never clears another window's selection.
            if (playLayout?.adapter?.getSelectedSource() == playSource) {
                playLayout?.adapter?.setSelectedSource(null)
            }
        }
    }

    /**
     * 布局变化时更新参考区域
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs only when this view's bounds changed. The rect is read in a posted runnable, after
        // the current layout pass has placed the texture view and its ancestors.
        if (changed) {
            post { referenceLayout.referenceRect = playViewRect }
        }
    }

    /**
     * Gesture detector grub the touch event before child view.
     * We need to grub the some event.
     */
    private val gestureDetector: GestureDetectorCompat

    init {
        // The layout must be inflated before any child getter is used. The play_info text is
        // hidden, and the play icon restarts playback through seekToEnd on whatever controller is
        // current when it is tapped.
        LayoutInflater.from(context).inflate(R.layout.base_play_view, this)
        findViewById<TextView>(R.id.play_info)?.visibility = View.GONE
        playIcon?.setOnClickListener { playController?.let { PlaybackContext.PlaybackHelper.seekToEnd(it) } }
        referenceLayout = ReferenceLayout(context)
        referenceLayout.referenceId = R.id.play_view_ref;
        // super.addView adds the reference layout as an extra child on top of the inflated
        // content; it holds the overlay components.
        super.addView(referenceLayout)
        // onDown stores the play area bounds and claims the gesture only when the touch starts
        // inside them. onSingleTapUp checks the lift point against that same stored rect, so a tap
        // that starts inside but lifts outside reaches no listener.
        gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            private val hitRect = Rect()

            override fun onDown(e: MotionEvent): Boolean {
                // Without play_view_layout the rect is emptied, so no touch counts as inside.
                playViewLayout?.getHitRect(hitRect) ?: hitRect.setEmpty()
                if (hitRect.contains(e.x.toInt(), e.y.toInt())) {
                    return true
                }
                return false
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (hitRect.contains(e.x.toInt(), e.y.toInt())) {
                    // Every listener receives this PlayView as the clicked view, not the child
                    // that was touched.
                    clickListeners.forEach { it.onClick(this@PlayView) }
                    return true
                }
                return false
            }
        })
    }

    /**
     * 处理当前的触摸事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = gestureDetector.onTouchEvent(ev) or super.dispatchTouchEvent(ev)

    final override fun onProgress(progress: Int) {
        Logger.debug(TAG, "onLoading $progress ${deviceCameraInfo?.getDisplayName()}")
        // A stopped or encrypted controller ignores progress, so its play icon or lock icon stays
        // in place.
        if (playController?.status == PlayStatus.STOP) return
        if (playController?.status == PlayStatus.ENCRYPT) return
        loadingLayout?.visibility = View.VISIBLE
        failureLayout?.visibility = View.GONE
        playIcon?.visibility = View.GONE
        loadingText?.text = "$progress%"
        loadingText?.tag = progress
        // The progress is stored as the text's tag. 300 ms later, if the tag still holds that
        // value, the text is raised by a random 0 to 24 points (50% becomes anywhere from 50% to
        // 74%), while the tag keeps the original value.
        postDelayed({
            if (loadingText?.tag as Int == progress) {
                val i = progress + Random().nextInt(25)
                loadingText?.text = "$i%"
                loadingText?.tag = progress
            }
        }, 300)
    }

    /**
     * Starting a load clears the info text and shows 0% through onProgress.
     */
    final override fun onLoading() {
        Logger.debug(TAG, "onPlayStart ${deviceCameraInfo?.getDisplayName()}")
        findViewById<TextView>(R.id.play_info)?.text = ""
        onProgress(0)
    }

    /**
     * 视频播放成功时的回调
     */
    final override fun onPlayStarted() {
        Logger.debug(TAG, "onPlaySuccess ${deviceCameraInfo?.getDisplayName()}")
        // Hides every overlay so only the video shows and puts the playing URL in the info text.
        // Dismissing the key dialog triggers its dismiss listener, which clears passwordDialog.
        loadingLayout?.visibility = View.GONE
        coverView?.visibility = View.GONE
        failureLayout?.visibility = View.GONE
        playIcon?.visibility = View.GONE
        findViewById<TextView>(R.id.play_info)?.text = playController?.playUrl
        passwordDialog?.dismiss()
    }

    /**
     * 视频文件切换的回调
     */
    final override fun onFileChanged() {
        // Only the info text follows the new URL; overlay visibility stays as it is.
        findViewById<TextView>(R.id.play_info)?.text = playController?.playUrl
    }

    /**
     * 视频播放停止的回调
     */
    final override fun onStopped() {
        Logger.debug(TAG, "onPlayStop ${deviceCameraInfo?.getDisplayName()}")
        findViewById<TextView>(R.id.play_info)?.text = ""
        loadingLayout?.visibility = View.GONE
        // A paused controller does not get the cover shown over it. An encrypted one keeps the
        // lock icon set by onEncryptChanged instead of the play icon.
        if (playController?.status != PlayStatus.PAUSE) {
            coverView?.visibility = View.VISIBLE
        }
        if (playController?.status != PlayStatus.ENCRYPT) {
            playIcon?.setImageResource(playIconResId)
            playIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * Time changes need no UI update in this view.
     */
    final override fun onTimeChanged() {}

    fun onPlayReset() {
        // Returns the window to its idle look: inactive, cover filled with a plain colour, play
        // icon shown, and the controller's URL cleared. Because active only acts on a real change,
        // the controller is refreshed only if the view was active.
        Logger.debug(TAG, "onPlayReset ${deviceCameraInfo?.getDisplayName()}")
        active = false
        findViewById<TextView>(R.id.play_info)?.text = ""
        loadingLayout?.visibility = View.GONE
        coverView?.setImageResource(R.color.c11)
        coverView?.visibility = View.VISIBLE
        failureLayout?.visibility = View.GONE
        playIcon?.setImageResource(playIconResId)
        playIcon?.visibility = View.VISIBLE
        playController?.setUrl(null)
    }

    /**
     * Call the method when view is attach to window.
     */
    fun onAttached() {
        // Records the attachment and pushes the current orientation, so subclasses can lay out for
        // it without waiting for a configuration change.
        attached = true
        onOrientationChanged(context.resources.configuration.orientation)
    }

    /**
     * Call the method when view is detach from windows.
     */
    open fun onDetach(){}

    /**
     * 播放错误的回调
     */
    final override fun onError(code: Int) {
        Logger.debug(TAG, "onPlayFailure ${deviceCameraInfo?.getDisplayName()} err=$code")
        // Releases the controller before choosing the message. Each code maps to a message string
        // and to whether tapping the failure layout retries; some codes call the activity service
        // and show empty text, and unknown codes get a generic tip built from the code.
        playController?.release()
        val text: String
        var clickHandle = true

        when (code) {
            99997,
            380146 -> {
                // The cast requires the context to be an Activity. For these codes the activity
                // service is asked to close that activity, and no text is shown.
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).closeActivity(context as Activity)
                text = ""
            }
            106002,
            380128 -> {
                // For these codes the service's initialize is called with the context, and no text
                // is shown.
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).initialize(context)
                text = ""
            }
            240001,
            245454,
            260001,
            400012 -> {
                text = context.getString(R.string.realplay_play_fail_becauseof_network)
            }
            245405 -> {
                text = context.getString(R.string.pyro_loading_fail)
            }
            245409,
            330409 -> {
                text = context.getString(R.string.realplay_set_fail_status)
            }
            245410,
            330005,
            330426,
            380045 -> {
                text = context.getString(R.string.remoteplayback_over_link)
            }
            245411 -> {
                // The message depends on whether the camera key reports a camera type.
                text = if (deviceCameraInfo?.hasCameraType() == true) {
                    context.getString(R.string.realplay_share_no_permission)
                } else {
                    context.getString(R.string.realplay_no_permission)
                }
            }
            245545 -> {
                text = context.getString(R.string.realplay_share_time_over)
            }
            102003,
            245404,
            380121,
            400003  -> {
                // When the device item is a DeviceInfoEx, status 2 is written to both the device
                // info and its extended record, and that record is then saved locally. Retrying by
                // tap is disabled for these codes.
                val info: DeviceItem? = deviceCameraInfo?.device
                if(info is DeviceInfoEx){
                    deviceCameraInfo?.deviceInfo?.setStatus(2)
                    deviceCameraInfo?.deviceInfo?.getDeviceInfoExt()?.deviceInfo?.status = 2
                    deviceCameraInfo?.deviceInfo?.getDeviceInfoExt()?.deviceInfo?.let { DeviceRepository.saveDeviceInfo(it).local() }
                }
                text = context.getString(R.string.realplay_fail_device_not_exist)
                clickHandle = false           //禁止操作
            }
            102004 -> {
                text = context.getString(R.string.realplay_fail_connect_device)
            }
            400043 -> {
                // Time-based sources get the alarm variant of the no-record message; retrying by
                // tap is disabled.
                text = if (playSource is DeviceCameraTimeSource) {
                    context.getString(R.string.remoteplayback_norecordfile_alarm);
                } else {
                    context.getString(R.string.remoteplayback_norecordfile);
                }
                clickHandle = false
            }
            else -> {
                text = Utils.getErrorTip(context, R.string.realplay_play_fail, code)
            }
        }
        showFailure(text, clickHandle)
    }

    /**
     * With clickHandle true, the failure icon shows the retry image and tapping the layout
     * restarts playback through seekToEnd. With false, resource 0 clears the icon, the listener is
     * removed and the layout is made unclickable. In both cases the play icon is hidden.
     */
    private fun showFailure(text: CharSequence, clickHandle: Boolean) {
        failureText?.text = text
        failureIcon?.setImageResource(if (clickHandle) R.drawable.play_failed_selector else 0)
        failureLayout?.run {
            if (clickHandle) {
                setOnClickListener { playController?.let { PlaybackContext.PlaybackHelper.seekToEnd(it) } }
            } else {
                setOnClickListener(null)
            }
            isClickable = clickHandle
        }
        playIcon?.visibility = View.GONE      //把播放按钮去除
        failureLayout?.visibility = View.VISIBLE
    }

    /**
     * 密码错误的回调
     */
    final override fun onEncryptChanged(wrongPassword: Boolean, showDialog: Boolean) {
        Logger.debug(TAG, "onPasswordError ${deviceCameraInfo?.getDisplayName()}")
        // Releases the controller and replaces the play icon with a lock. The key dialog appears
        // only when the view is active and the caller asks for it; its title and messages depend
        // on the camera type and on whether the last key was wrong. Attaching a controller in
        // ENCRYPT status passes false, false, so no dialog opens then.
        playController?.release()
        playIcon?.setImageResource(R.drawable.lock_big)
        playIcon?.visibility = View.VISIBLE
        if (active && showDialog) {
            if (deviceCameraInfo?.hasCameraType() == true) {
                // 解密分享的视频
                showPasswordError(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0)
            } else if (wrongPassword) {
                showPasswordError(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1)
            } else {
                showPasswordError(R.string.enter_the_live_password, 0, 0)//解码失败时，弹出密码错误后重新输入密码，暂时可先显示编辑框
            }
        }
    }

    /**
     * 显示错误的密码的信息
     */
    private fun showPasswordError(titleResId: Int, msg1ResId: Int, msg2ResId: Int) {
        // A resource id of zero or less means no text, and showPasswordDialog hides any message
        // view whose text is empty.
        val title = if (titleResId > 0) context.getText(titleResId) else ""
        val msg1 = if (msg1ResId > 0) context.getText(msg1ResId) else ""
        val msg2 = if (msg2ResId > 0) context.getText(msg2ResId) else ""
        showPasswordDialog(title, msg1, msg2)
    }

    /**
     * 密码错误的各种弹窗
     */
    private fun showPasswordDialog(title: CharSequence, msg1: CharSequence, msg2: CharSequence) {
        // Only one dialog exists at a time: while passwordDialog is set, later calls do nothing,
        // even with different texts. It is cleared on dismiss and on confirm.
        if (passwordDialog == null) {
            LayoutInflater.from(context).inflate(R.layout.password_error_layout, null).apply view@{
                val newPassword = findViewById<EditText>(R.id.new_password)!!
                newPassword.filters = arrayOf<InputFilter>(BytesLengthFilter())
                val message1 = findViewById<TextView>(R.id.message1)!!
                val message2 = findViewById<TextView>(R.id.message2)!!
                val forgetPassword = findViewById<TextView>(R.id.forget_pwd)!!
                if (deviceCameraInfo?.isRemoteAuthSupported() == true) {
                    forgetPassword.visibility = View.GONE
                } else {
                    forgetPassword.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(msg1)) {
                    message1.text = msg1
                } else {
                    message1.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(msg2)) {
                    message2.text = msg2
                } else {
                    message2.visibility = View.GONE
                }
                AlertDialog.Builder(context).apply {
                    // The dialog is not cancelable, so only its buttons close it.
                    setCancelable(false)
                    if (!TextUtils.isEmpty(title)) setTitle(title)
                    // The positive button is labelled cancel and only closes the dialog. The
                    // negative button is labelled confirm: it passes the typed key to setUrl and
                    // restarts playback through seekToEnd, which needs playController to be
                    // non-null at that moment.
                    passwordDialog = setView(this@view)
                            .setPositiveButton(R.string.hc_public_cancel, NoOpDialogClickListener)
                            .setNegativeButton(R.string.hc_public_confirm) { _, _ ->
                                playController?.setUrl(newPassword.text.toString())
                                PlaybackContext.PlaybackHelper.seekToEnd(playController!!)//点击确定刷新视频
                                passwordDialog = null
                            }
                            .create()
                }
            }
            val window: Window = passwordDialog!!.window!!
            // The soft input state is left unchanged when the dialog appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            // Dismissal clears the field, so the next encrypt callback can build a new dialog.
            passwordDialog!!.setOnDismissListener { passwordDialog = null }
            DialogHelper.show(passwordDialog!!)
        }
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The orientation is forwarded on every configuration change, whether or not the
        // orientation itself changed.
        onOrientationChanged(newConfig.orientation)
    }

    /**
     * Call when orientation change.
     * @param orientation One of [Configuration.ORIENTATION_LANDSCAPE],
     * [Configuration.ORIENTATION_PORTRAIT].
     */
    protected open fun onOrientationChanged(orientation: Int) {}

    /**
     * Use [addOnClickListener] instead.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        // Throws on every call, including with null, so callers must use addOnClickListener.
        throw IllegalAccessException("please use addOnClickListener")
    }

    fun addOnClickListener(l: View.OnClickListener) {
        // Duplicates are kept, so adding the same listener twice calls it twice;
        // removeOnClickListener removes one occurrence at a time.
        clickListeners.add(l)
    }

    fun removeOnClickListener(l: View.OnClickListener) {
        clickListeners.remove(l)
    }

    override fun setOnLongClickListener(l: View.OnLongClickListener?) {
        super.setOnLongClickListener(l)
        // The listener is also kept so that onLongClick can forward to it with this view as the
        // source.
        longClickListener = l
    }

    fun addComponent(component: ComponentPlayView) {
        // Keeps referenceLayout's children sorted by layerLevel in ascending order, so higher
        // levels draw on top. It scans from the top child down and inserts right after the first
        // child whose level is at most the new one, so equal levels stack in the order they are
        // added. For example, levels [1, 3] plus a level 2 give [1, 2, 3]. Every child is cast to
        // ComponentPlayView.
        var added = false;
        for (index in referenceLayout.childCount - 1 downTo 0) {
            val child = referenceLayout.getChildAt(index)
            if ((child as ComponentPlayView).layerLevel <= component.layerLevel) {
                referenceLayout.addView(component, index + 1)
                added = true
                break
            }
        }
        // If no child qualifies, or the layout is empty, the component goes to the bottom at index
        // 0.
        if (!added) {
            referenceLayout.addView(component, 0);
        }
    }

    fun removeComponent(component: ComponentPlayView) {
        referenceLayout?.removeView(component)
    }

    /**
     * Returns false when no long-click listener is set, so the event is not consumed.
     */
    override fun onLongClick(v: View?): Boolean = longClickListener?.onLongClick(this) ?: false

    companion object {
        /**
         * Log tag used by every Logger.debug call in this view.
         */
        private val TAG = PlayView::class.simpleName

    }

    /**
     * 取消按钮不做处理
     */
    private object NoOpDialogClickListener : DialogInterface.OnClickListener {
        /**
         * AlertDialog buttons dismiss the dialog on their own, so nothing more is needed; the
         * dismiss listener then clears passwordDialog.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }

    }
}
