/*
 * Turns a list of SettingType values into RecyclerView rows. Each row's view type is its type's
 * ordinal. onCreateViewHolder maps that ordinal back to the type, looks up a layout and holder
 * class in SettingHolderRegistry, and builds the holder by reflection, falling back to a
 * BlankViewHolder on an empty View. Every holder gets the same host and the one
 * CompositeDisposable this adapter owns.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.devicesetting.holder.BlankViewHolder
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.Logger
import unnamed.SettingHolderRegistry

class DeviceSettingAdapter(context: Context, private val activityCallback: DeviceSettingHost)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater

    private var settingTypes: ArrayList<SettingType> = ArrayList()

    /**
     * Handed to every holder at construction and disposed by the activity in onDestroy.
     */
    internal val disposables: CompositeDisposable = CompositeDisposable()

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AbstractSettingHolder
        Logger.debug(TAG, "onCreateViewHolder()" + position)
        // Binding only calls refresh; the position is used just for logging.
        viewHolder.refresh()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.debug(TAG, "onCreateViewHolder()$viewType")
        // Filled once from values() and reused by later calls.
        if (SettingType.cacheValues.isEmpty()) {
            SettingType.cacheValues = SettingType.values()
        }
        // Example: a list holding types with ordinals 5 and 2 reports view types 5 and 2 for
        // positions 0 and 1, and cacheValues[5] recovers the first type. A view type past the end
        // gives null and so a blank row.
        val type = if (viewType < SettingType.cacheValues.size) SettingType.cacheValues[viewType] else null
        return createViewHolder(type, parent)
    }

    override fun getItemViewType(position: Int): Int {
        return settingTypes[position].ordinal
    }

    override fun getItemCount(): Int {
        return settingTypes.size
    }

    private fun createBlankViewHolder(): BlankViewHolder {
        val activity = activityCallback?.getActivity()
        return BlankViewHolder(View(activity), activityCallback, disposables)
    }

    private fun createViewHolder(type: SettingType?, parent: ViewGroup): AbstractSettingHolder {
        if (type == null) {
            return createBlankViewHolder()
        }

        val layoutHolderPair = SettingHolderRegistry.typeHolderMap[type]
        // The layout id must be positive, and the holder class needs a (View, DeviceSettingHost,
        // CompositeDisposable) constructor. Any exception from inflating or constructing gives a
        // blank row instead.
        if (layoutHolderPair != null && layoutHolderPair.first > 0) {
            @Suppress("UNCHECKED_CAST")
            val holderClazz = layoutHolderPair.second as Class<out AbstractSettingHolder>
            return try {
                val view = inflater.inflate(layoutHolderPair.first, parent, false)
                holderClazz.getDeclaredConstructor(View::class.java, DeviceSettingHost::class.java, CompositeDisposable::class.java)
                        .newInstance(view, activityCallback, disposables)
            } catch (e: Exception) {
                createBlankViewHolder()
            }
        } else {
            return createBlankViewHolder()
        }
    }

    fun setSettingTypes(settingTypes: ArrayList<SettingType>) {
        // Replaces the list reference without notifying, so the caller must call
        // notifyDataSetChanged, as updateSettingTypes does.
        this.settingTypes = settingTypes
    }

    companion object {

        private val TAG = "DeviceSettingAdapter"
    }
}
