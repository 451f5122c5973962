/*
 * Binds a list of PlaySource items to PlayView rows inside a PlayLayout and tracks one selected
 * source. Item ids come from playSourceId with stable ids enabled. Selection is stored as an index
 * into playSources, and views and listeners are updated when it changes. Binding reuses a
 * PlaybackContext from the shared controllerCache when one exists for the source and otherwise
 * creates a new controller. Attach and detach prepare or reset the PlayView and are then forwarded
 * to attachListeners.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.Logger
import unnamed.PlaybackContext
import unnamed.PlaybackControllerImpl
import unnamed.ViewHolderCallback

abstract class PlayAdapter(
        protected val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        setHasStableIds(true)
    }

    var layout: PlayLayout? = null
    val playSources = ArrayList<PlaySource>()

    /**
     * Must stay within the bounds of playSources, because getSelectedSource and setSelectedSource
     * index the list directly.
     */
    var selectedIndex: Int = RecyclerView.NO_POSITION

    val selectListeners = ArrayList<(PlaySource?, PlaySource?) -> Unit>()

    private val clickListeners = ArrayList<(PlaySource, Int) -> Unit>()

    fun getSelectedSource(): PlaySource? {
        if (selectedIndex == RecyclerView.NO_POSITION) {
            return null
        }
        return playSources[selectedIndex]
    }

    fun setSelectedSource(source: PlaySource?) {
        // An unknown source makes indexOf return -1, which equals NO_POSITION, so it clears the
        // selection just as null does.
        val index = if (source == null) RecyclerView.NO_POSITION else playSources.indexOf(source)
        val oldPosition = selectedIndex
        if (oldPosition != index) {
            selectedIndex = index

            // findViewByPosition returns null for rows that are not laid out, so only on-screen
            // views change here. Views attached later get their active state in
            // onViewAttachedToWindow.
            if (oldPosition != RecyclerView.NO_POSITION) {
                (layout?.layoutManager?.findViewByPosition(oldPosition) as? PlayView)?.apply { active = false }?.onDetach()
            }

            if (index != RecyclerView.NO_POSITION) {
                (layout?.layoutManager?.findViewByPosition(index) as? PlayView)?.active = true
            }
            // Listeners get the previous and the new source, with null meaning no selection. For
            // example, going from index 2 to no selection passes (playSources[2], null).
            selectListeners.forEach {
                it(if (oldPosition == RecyclerView.NO_POSITION) null else playSources[oldPosition],
                        if (index == RecyclerView.NO_POSITION) null else playSources[index])
            }

            layout?.requestLayout()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is PlayLayout) {
            layout = recyclerView
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is PlayLayout) {
            layout = null
        }
    }

    /**
     * Stable ids require each playSourceId to be unique within playSources.
     */
    override fun getItemId(position: Int): Long = playSources[position].playSourceId

    override fun getItemCount() = playSources.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        Logger.debug(TAG) { "onBindViewHolder view:${holder.rootView} pos:$position" }
        (holder.rootView as? PlayView)?.let { playView ->
            playView.playSource = playSources[position]
            // Only a view without a controller gets one, and cached controllers are taken only by
            // an adapter other than the recorded last owner. A cache hit is removed from the cache
            // so that it goes to one view only, and the return skips creating a new controller.
            if (playView.playController == null && hashCode() != lastControllerOwner) {
                val controller = controllerCache.remove(playSources[position])
                if (controller != null) {
                    playView.playController = controller
                    return
                }
                playView.playController = PlaybackControllerImpl(playView)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        holder as ViewHolder
        Logger.debug(TAG) { "onViewAttachedToWindow view:${holder.rootView} pos:${holder.layoutPosition}" }
        (holder.rootView as? PlayView)?.let { playView ->
            playView.onAttached()
            playView.addOnClickListener(holder)
            // The view becomes active only when it shows the selected source.
            playView.active = playView.playSource == getSelectedSource()
        }
        attachListeners.forEach { callback ->
            callback.onViewAttached(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        holder as ViewHolder
        Logger.debug(TAG) { "onViewDetachedFromWindow view:${holder.rootView} pos:${holder.layoutPosition}" }
        (holder.rootView as? PlayView)?.let { playView ->
            playView.attached = false
            playView.playController?.setAudioEnabled(true)
            playView.onPlayReset()
            playView.removeOnClickListener(holder)
        }
        attachListeners.forEach { callback ->
            callback.onViewDetached(holder)
        }
    }

    val attachListeners = ArrayList<ViewHolderCallback>()

    open inner class ViewHolder(
            val rootView: View
    ) : ExViewHolder(rootView), View.OnClickListener {

        private val anchorView : View = rootView

        override fun onClick(view: View) {
            // layoutPosition can run past the end of the list when items were removed before the
            // next layout, so such taps are dropped.
            if (layoutPosition >= playSources.size) {
                return
            }
            val source = playSources[layoutPosition]
            clickListeners.forEach {
                it(source, layoutPosition)
            }
        }
    }

    companion object {
        /**
         * Hash code of the adapter whose views last filled controllerCache. It is shared by all
         * adapters through the companion.
         */
        var lastControllerOwner = 0
        var controllerCache: MutableMap<PlaySource, PlaybackContext> = HashMap()
        val TAG = PlayAdapter::class.simpleName
    }
}
