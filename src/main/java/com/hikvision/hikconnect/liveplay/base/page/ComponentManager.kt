/*
 * Fans fragment lifecycle, state, layout and window-mode events out to a shared list of
 * components. At construction it registers itself as an observer of the fragment's lifecycle and
 * as the fragment's listener. On each start it binds every component to the fragment's play view
 * and current state, and it notifies them again on stop. setState pushes a changed state to all
 * components and shows or hides each one. ForwardingAdapter delegates to a wrapped play-layout
 * adapter and also tells components when a LivePlayView item attaches to or detaches from the
 * window.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.AnalyticsEvent
import unnamed.ChannelConfig
import unnamed.Component
import unnamed.LocalInfo
import unnamed.OrientationAwareComponent

open class ComponentManager(private val fragment: LivePlayFragment) : LifecycleObserver {
    /**
     * Null until setState is called; setState compares it by reference.
     */
    private var state: ChannelConfig? = null
    lateinit var componentLayout: LivePlayComponentLayout
    /**
     * Starts true and is only ever cleared, by deactivate, so every later onStart pauses
     * components instead of binding them.
     */
    protected var isActive = true
    /**
     * addComponents hands this same list object to each component as its siblings, so components
     * added later are visible to earlier ones.
     */
    protected val components = ArrayList<Component>()

    var ready = true
    get() = field

    /**
     * Uses the app-wide context from LocalInfo when the fragment has none, for example while it is
     * detached.
     */
    protected val context: Context
        get() = fragment.context ?: LocalInfo.getInstance().context

    // Wraps an adapter and tells the components when a play view is attached or detached.
    inner class ForwardingAdapter<VH : ExViewHolder>(private val adapter: LivePlayLayout.Adapter<VH>) : LivePlayLayout.Adapter<VH>() {

        init {
            // Mirrors the wrapped adapter's stable-id flag at construction, so wrapper and inner
            // adapter start out agreeing.
            super.setHasStableIds(adapter.hasStableIds())
        }

        override fun acceptsPosition(i: Int): Boolean {
            return adapter.acceptsPosition(i)
        }

        override fun onPositionChanged(i: Int) {
            // Logs an analytics event before delegating; onPositionsChanged does the same with its
            // own event id.
            OblatixLog.log(AnalyticsEvent(110044))
            adapter.onPositionChanged(i)
        }

        override fun onPositionsChanged(i: Int, i2: Int) {
            OblatixLog.log(AnalyticsEvent(110045))
            adapter.onPositionsChanged(i, i2)
        }

        override fun acceptsHolder(vh: VH): Boolean {
            return adapter.acceptsHolder(vh)
        }

        override fun handleHolder(vh: VH) {
            adapter.handleHolder(vh)
        }

        override fun getItemViewType(i: Int): Int {
            return adapter.getItemViewType(i)
        }

        override fun setHasStableIds(z: Boolean) {
            // Sets the flag on both wrapper and wrapped adapter so the two stay in step.
            super.setHasStableIds(z)
            adapter.setHasStableIds(z)
        }

        override fun onViewRecycled(vh: VH) {
            adapter.onViewRecycled(vh)
        }

        override fun onBindViewHolder(vh: VH, i: Int) {
            adapter.onBindViewHolder(vh, i)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): VH {
            return adapter.onCreateViewHolder(viewGroup, i)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView)
        }

        override fun onViewAttachedToWindow(vh: VH) {
            adapter.onViewAttachedToWindow(vh)
            // Only LivePlayView items reach the components; any other holder is just delegated.
            if (vh.itemView is LivePlayView) {
                val itemView = vh.itemView as LivePlayView
                for (component in components) {
                    component.onViewAttached(itemView)
                }
                // Pending actions run in a second pass, so each one runs only after every
                // component has received onViewAttached. The action is not cleared here, so it
                // runs again on each later attach.
                for (component in components) {
                    val r = component.pendingAction
                    if (r != null) r.run()
                }
            }
        }

        override fun onFailedToRecycleView(vh: VH): Boolean {
            return adapter.onFailedToRecycleView(vh)
        }

        override fun onViewDetachedFromWindow(vh: VH) {
            adapter.onViewDetachedFromWindow(vh)
            if (vh.itemView is LivePlayView) {
                val itemView = vh.itemView as LivePlayView
                for (component in components) {
                    component.onViewDetached(itemView)
                }
            }
        }

        override fun registerAdapterDataObserver(adapterDataObserver: RecyclerView.AdapterDataObserver) {
            adapter.registerAdapterDataObserver(adapterDataObserver)
        }

        override fun unregisterAdapterDataObserver(adapterDataObserver: RecyclerView.AdapterDataObserver) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver)
        }

        override fun getItemId(i: Int): Long {
            return adapter.getItemId(i)
        }

        override fun getItemCount(): Int {
            return adapter.itemCount
        }
    }

    init {
        // With this registration, the fragment's lifecycle calls the annotated onStart and onStop,
        // so nothing needs to call them by hand.
        fragment.lifecycle.addObserver(this)
        fragment.setListener(object : LivePlayFragment.Listener {
            override fun onLayoutRestored() {
                if (!components.isEmpty()) {
                    for (component in components) {
                        if (component is OrientationAwareComponent) {
                            // The current orientation picks which check applies. In landscape only
                            // shouldShowLandscape counts, and in any other orientation only
                            // shouldShowPortrait. A matching component that is pending gets
                            // hidden; otherwise it gets shown.
                            if (this@ComponentManager.fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && component.shouldShowLandscape() || this@ComponentManager.fragment.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE && component.shouldShowPortrait()) {
                                if (component.isPending) {
                                    component.hide()
                                } else {
                                    component.show()
                                }
                            }
                        }
                    }
                }
            }

            override fun onValueChanged(value: Int) {}
        })
    }

    open fun getState(): ChannelConfig? = state
    open fun setState(state: ChannelConfig?) {
        // This is a reference check. Passing the same instance again does nothing, but an equal
        // copy still updates every component.
        if (this.state !== state) {
            this.state = state
            if (!components.isEmpty()) {
                for (component in components) {
                    component.state = getState()
                    // Each component decides for itself, through isVisibleFor, whether the new
                    // state (which may be null) leads to onShow or onHide.
                    if (component.isVisibleFor(state)) {
                        component.onShow(state)
                    } else {
                        component.onHide(state)
                    }
                }
            }
        }
    }

    protected fun addComponents(vararg acts: Component) {
        // Duplicates are not filtered, so a component added twice receives every callback twice.
        components.addAll(acts)
        for (c in acts){
            c.siblings = components
        }
    }

    open fun bindComponent(component: Component) {
        // Runs for each component on every start while active, so a component always picks up the
        // latest state and play view.
        component.state = getState()
        component.setPlayView(fragment.playView)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
        if (isActive) {
            if (!components.isEmpty()) {
                for (component in components) {
                    bindComponent(component)
                    // An auto-start component is shown with the current state right away, without
                    // waiting for a setState.
                    if (component.isAutoStart) {
                        component.onShow(getState())
                    }
                    if (component is OrientationAwareComponent) {
                        if (component.shouldShowOnStart()) {
                            component.show()
                        }
                    }
                }
            }
        } else if (!components.isEmpty()) {
            for (component in components) {
                component.onPause()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        if (!components.isEmpty()) {
            for (component in components) {
                component.onStopped()
            }
        }
    }

    open fun onConfigurationChanged(configuration: Configuration) {
        if (!components.isEmpty()) {
            for (component in components) {
                if (component is OrientationAwareComponent) {
                    // Only pending components or those that report needsUpdate are shown again;
                    // the rest are left as they are. Nothing in this class calls this method, so
                    // the owner must pass configuration changes in.
                    if (component.isPending || component.needsUpdate()) {
                        component.show()
                    }
                }
            }
        }
    }

    open fun deactivate() {
        // Only the first call has any effect, so each component is paused once at most.
        if (isActive) {
            isActive = false
            if (!components.isEmpty()) {
                for (component in components) {
                    component.onPause()
                }
            }
        }
    }

    open fun setWindowMode(mode: WindowMode) {
        // Forwarded whether or not the manager is active.
        for (component in components) {
            component.onWindowModeChanged(mode)
        }
    }
}
