package com.hikvision.hikconnect.playui.base.component.base.playview

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.BasePageComponent
import unnamed.ControllerCallback
import unnamed.PlayComponent
import unnamed.PlaybackListener

/**
 * A component's overlay on one play window; PlayView stacks overlays by layerLevel, lowest first.
 * It hears the window's playback, and registers its callbacks with the window's component.
 */
abstract class ComponentPlayView(val playView: PlayView) : FrameLayout(playView.context), PlaybackListener {
    open val layerLevel: Int = 0

    private val callbacks = ArrayList<ControllerCallback>()

    /** The page component that made this overlay; set as it is added to the window. */
    lateinit var component: BasePageComponent

    private var registered: PlayComponent? = null

    /** The window's component of [component]. */
    protected open val controller: PlayComponent?
        get() = component.controllerMap[playView]

    open val playSource: PlaySource?
        get() = playView.playSource

    protected val isLandscape: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    init {
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                registered = controller
                callbacks.forEach { registered?.addCallback(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                detach()
            }
        })
    }

    fun addCallback(callback: ControllerCallback) {
        callbacks.add(callback)
    }

    fun detach() {
        callbacks.forEach { registered?.removeCallback(it) }
        registered = null
    }

    fun setContentView(layoutResId: Int) {
        LayoutInflater.from(context).inflate(layoutResId, this, true)
    }

    open fun getViewById(id: Int): View? = findViewById(id)

    /** Refreshes what the overlay shows of its component's result. */
    open fun updateCaptureView() {}

    override fun onPlayStarted() {}
    override fun onEncryptChanged(password: Boolean, hasPassword: Boolean) {}
    override fun onStopped() {}
    override fun onError(code: Int) {}
    override fun onLoading() {}
    override fun onFileChanged() {}
    override fun onProgress(progress: Int) {}
    override fun onTimeChanged() {}
}
