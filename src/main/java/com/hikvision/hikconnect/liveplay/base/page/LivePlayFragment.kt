package com.hikvision.hikconnect.liveplay.base.page

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.videogo.app.BaseFragment
import com.videogo.util.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppResourceIds
import unnamed.ChannelConfig
import unnamed.DeviceDeletedEvent
import unnamed.R

/**
 * A live page: its windows (a [LivePlayLayout] with a [LivePlayAdapter]) and the components its
 * [ComponentManager] holds. The page's state is the channel of the selected window; a tap on
 * another window selects it, a tap on the selected one shows or hides the operation bar, and the
 * selection follows the page of windows shown.
 */
abstract class LivePlayFragment : BaseFragment() {

    interface Listener {
        /** The windows are laid out again, as after a rotation. */
        fun onLayoutRestored()

        /** The number of windows changed. */
        fun onValueChanged(value: Int)
    }

    private var listener: Listener? = null

    lateinit var rootView: View
        private set

    lateinit var recyclerView: LivePlayLayout
        private set

    var componentManager: ComponentManager? = null
        private set

    private var adapter: LivePlayAdapter? = null

    /** Whether the windows play; a window attached while they do starts at once. */
    var isPlaying = false
        private set

    /** Whether Back may leave the page. */
    open val isBackAllowed: Boolean
        get() = true

    /** The selected window. */
    val playView: LivePlayView?
        get() = if (this::recyclerView.isInitialized) recyclerView.selectedView else null

    /** The channels of the windows, in their order. */
    val channels: List<ChannelConfig>
        get() = adapter?.channels ?: emptyList()

    val windowMode: WindowMode
        get() = (recyclerView.layoutManager as? WindowModeLayoutManager)?.windowMode ?: WindowMode.ONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A device whose channel a window shows is deleted: the page closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceDeletedEvent) {
        if (channels.any { it.deviceSerial == event.deviceSerial }) {
            setPlaying(false)
            activity?.finish()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = createView(inflater, container)
        recyclerView = rootView.findViewById(R.id.live_play_layout)
        return rootView
    }

    fun setComponentManager(manager: ComponentManager) {
        componentManager = manager
        manager.componentLayout = rootView.findViewById(R.id.live_component_layout)
    }

    fun setLayoutAndAdapter(layoutManager: WindowModeLayoutManager, adapter: LivePlayAdapter) {
        this.adapter = adapter
        adapter.windowCount = layoutManager.windowMode.count
        adapter.onWindowClick = { position ->
            if (position == recyclerView.selectedPosition || position >= adapter.channels.size) {
                toggleOperateBar()
            } else {
                select(position)
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = componentManager?.ForwardingAdapter(adapter) ?: adapter
        // The selection follows the page shown: its first window, when the selected one is on another.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && first >= 0 && first < adapter.channels.size
                        && first / adapter.windowCount != recyclerView.selectedPosition / adapter.windowCount) {
                    select(first - first % adapter.windowCount)
                }
            }
        })
    }

    private fun select(position: Int) {
        recyclerView.select(position)
        forEachView { it.active = it == playView }
        componentManager?.setState(adapter?.channels?.get(position))
    }

    /** The selected window shows the channel; with no window yet it becomes the first. */
    open fun setState(state: ChannelConfig?) {
        val adapter = adapter
        if (adapter != null && state != null) {
            val position = recyclerView.selectedPosition
            if (position < adapter.channels.size) {
                adapter.channels[position] = state
            } else {
                adapter.channels.add(state)
            }
            adapter.notifyDataSetChanged()
            if (isPlaying) {
                recyclerView.post { playView?.startPlay() }
            }
        }
        componentManager?.setState(state)
    }

    /** The windows' channels, the first selected. */
    fun setChannels(channels: List<ChannelConfig>) {
        val adapter = adapter ?: return
        adapter.channels.clear()
        adapter.channels.addAll(channels)
        adapter.notifyDataSetChanged()
        if (channels.isEmpty()) componentManager?.setState(null) else select(0)
    }

    /** Starts or stops every window. */
    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        forEachView {
            it.active = it == playView
            if (playing) it.startPlay() else it.stopPlay()
        }
    }

    fun forEachView(action: (LivePlayView) -> Unit) {
        if (!this::recyclerView.isInitialized) return
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildAt(i) as? LivePlayView)?.let(action)
        }
    }

    fun setWindowMode(mode: WindowMode) {
        (recyclerView.layoutManager as? WindowModeLayoutManager)?.windowMode = mode
        adapter?.let {
            it.windowCount = mode.count
            it.notifyDataSetChanged()
        }
        // The page of the selected window is shown.
        (recyclerView.layoutManager as? WindowModeLayoutManager)
            ?.scrollToPositionWithOffset(recyclerView.selectedPosition - recyclerView.selectedPosition % mode.count, 0)
        componentManager?.setWindowMode(mode)
        listener?.onValueChanged(mode.count)
    }

    /** The bar under the windows, in dp. */
    fun setBottomBarHeight(height: Int) {
        rootView.findViewById<View>(AppResourceIds.id.operate_bar_layout)?.let {
            it.layoutParams.height = Utils.dip2px(context, height.toFloat())
            it.requestLayout()
        }
    }

    fun setSwipeEnabled(enabled: Boolean) {
        recyclerView.swipeEnabled = enabled
    }

    /** A tap on the selected window: the page shows or hides its operation bar. */
    open fun toggleOperateBar() {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        componentManager?.onConfigurationChanged(newConfig)
        recyclerView.post { listener?.onLayoutRestored() }
    }
}
