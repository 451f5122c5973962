/*
 * Binds one device's channels to list rows in one of two modes fixed at construction. getItemCount
 * and every bind re-read the camera list from DeviceManager by device serial, so a
 * notifyDataSetChanged picks up any saved change. In edit mode each row holds an EditText whose
 * CameraNameWatcher strips forbidden characters and records the name in channelNames by channel
 * number. In view mode a row shows status, battery and a visibility icon, and its taps reach the
 * host through OnItemActionListener.
 */
package com.hikvision.hikconnect.devicesetting.camera

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.devicemgr.DeviceManager
import com.videogo.piccache.EzvizImageCache
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.util.Utils
import com.videogo.widget.BatteryView

import java.util.regex.Pattern

import unnamed.R

/**
 *
 * 通道管理列表适配器
 *
 */
class MultiChannelAdapter(
    var context: Context,
    private val deviceInfo: DeviceInfoExt,
    private var isEdit: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the host, and while it is null, visibility and setting taps do nothing.
     */
    var listener: OnItemActionListener? = null

    /**
     * Holds names keyed by channel number, where a missing key or empty string counts as unedited.
     * Only CameraNameWatcher writes to it, so it stays empty in view mode.
     */
    var channelNames = HashMap<Int, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.multi_channel_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * onBindViewHolder reads the same list again and indexes it by position, so its size and order
     * must not change between the two reads.
     */
    override fun getItemCount(): Int {
        return DeviceManager.getCameraInfoIgnoreSignal<CameraInfoExt>(deviceInfo.deviceSerial).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // 先按position顺序取
        val cameraInfo =
            DeviceManager.getCameraInfoIgnoreSignal<CameraInfoExt>(deviceInfo.deviceSerial)[position]
        if (this.isEdit) {
            // One watcher is attached per EditText and kept in its tag, so a recycled row reuses
            // it instead of stacking a second listener.
            var cameraNameWatcher = viewHolder.cameraNameEt.tag
            if (cameraNameWatcher == null || cameraNameWatcher !is CameraNameWatcher) {
                cameraNameWatcher = CameraNameWatcher(viewHolder.cameraNameEt, cameraInfo)
                viewHolder.cameraNameEt.addTextChangedListener(cameraNameWatcher)
                viewHolder.cameraNameEt.tag = cameraNameWatcher
            }
            // This must run before the setText calls below. setText fires onTextChanged, which
            // writes channelNames under the watcher's current camera, so a stale camera from an
            // earlier row would receive this row's text.
            cameraNameWatcher.cameraInfo = cameraInfo
            viewHolder.statusTv.visibility = View.GONE
            viewHolder.batteryView.visibility = View.GONE
            viewHolder.rightArrow.visibility = View.GONE
            viewHolder.hideShowIv.visibility = View.GONE
            viewHolder.cameraNameTv.visibility = View.GONE
            viewHolder.cameraNameEt.visibility = View.VISIBLE
            // 没有编辑过的通道名称时，显示原通道名称
            val channelName = channelNames[cameraInfo.channelNo]
            if (channelName == null || channelName.isEmpty()) {
                viewHolder.cameraNameEt.setText(cameraInfo.cameraInfo.cameraName)
            } else {
                viewHolder.cameraNameEt.setText(channelName)
            }
        } else {
            viewHolder.cameraNameEt.visibility = View.GONE
            viewHolder.cameraNameTv.text = cameraInfo.cameraInfo.cameraName
            // 连接W2S
            if (deviceInfo.deviceModel == DeviceModel.W2S) {
                viewHolder.rightArrow.visibility = View.VISIBLE
                // Battery percent is set only when channel info exists, and batteryView visibility
                // is decided further down after the signal check.
                cameraInfo.cameraInfo.deviceChannelInfo?.let { viewHolder.batteryView.precent = it.powerStatus }
                viewHolder.rightArrow.setOnClickListener(
                    SettingClickListener(
                        cameraInfo
                    )
                )
            } else {
                viewHolder.rightArrow.visibility = View.GONE
                viewHolder.batteryView.visibility = View.GONE
            }
            // 如果断开连接，不能设置隐藏显示
            val channelInfo = cameraInfo.cameraInfo.deviceChannelInfo
            // Rows with signalStatus 2 get only a status text and no visibility icon or battery.
            // DVR devices use a different wording.
            if (channelInfo != null && channelInfo.signalStatus == 2) {
                viewHolder.statusTv.visibility = View.VISIBLE
                viewHolder.batteryView.visibility = View.GONE
                viewHolder.hideShowIv.visibility = View.GONE
                if (DeviceModel.DVR == deviceInfo.deviceModel) {
                    viewHolder.statusTv.setText(R.string.device_setting_hikdvr_state_unuse)
                } else {
                    viewHolder.statusTv.setText(R.string.not_link)
                }
            } else {
                // Battery shows only for online W2S devices, and offline devices show the offline
                // text, but in both cases the visibility icon stays available.
                if (deviceInfo.isOnline) {
                    if (deviceInfo.deviceModel == DeviceModel.W2S) {
                        viewHolder.batteryView.visibility = View.VISIBLE
                    } else {
                        viewHolder.batteryView.visibility = View.GONE
                    }
                    viewHolder.statusTv.visibility = View.GONE
                } else {
                    viewHolder.statusTv.setText(R.string.offline_text)
                    viewHolder.statusTv.visibility = View.VISIBLE
                    viewHolder.batteryView.visibility = View.GONE
                }
                viewHolder.hideShowIv.visibility = View.VISIBLE
                // 需要判断cameraInfo本地保存的数据是否显示
                if (cameraInfo.cameraInfo.isShow == 1) {
                    viewHolder.hideShowIv.setBackgroundResource(R.drawable.show_2x)
                } else {
                    viewHolder.hideShowIv.setBackgroundResource(R.drawable.hidden_2x)
                }
                viewHolder.hideShowIv.setOnClickListener(
                    VisibilityClickListener(
                        cameraInfo
                    )
                )
            }
        }
        // Runs in both modes, loading the cover from cameraInfoEx and falling back to my_cover
        // while loading or on error.
        EzvizImageCache.with(context).load(cameraInfo.cameraInfoEx).placeholder(R.drawable.my_cover)
            .error(R.drawable.my_cover).into(viewHolder.channelBg)
    }


    /**
     * Looks up each row view once from multi_channel_item so that binds avoid repeated
     * findViewById calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var cameraNameTv: TextView = itemView.findViewById(R.id.camera_name_tv)
        internal var channelBg: ImageView = itemView.findViewById(R.id.channel_bg)
        internal var statusTv: TextView = itemView.findViewById(R.id.status_tv)
        internal var batteryView: BatteryView = itemView.findViewById(R.id.battery_view)
        internal var rightArrow: ImageView = itemView.findViewById(R.id.right_arrow)
        internal var hideShowIv: ImageView =
            itemView.findViewById(R.id.hide_show_channel_iv)
        internal var cameraNameEt: EditText = itemView.findViewById(R.id.camera_name_et)
    }


    /**
     * cameraInfo is a var because onBindViewHolder points it at whichever camera the recycled
     * EditText now shows.
     */
    inner class CameraNameWatcher(
        private val nameEt: EditText,
        var cameraInfo: CameraInfoExt
    ) : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val str = s.toString()
            if (str.isNotEmpty()) {
                // Matches a whole string holding at least one backslash, slash, colon, asterisk,
                // question mark, double quote, less-than, greater-than, pipe, apostrophe, percent
                // or ampersand.
                val str2 = "^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$"
                val pattern = Pattern.compile(str2)
                val match = pattern.matcher(str)
                // 不能包含特殊字符
                if (match.matches()) {
                    // Drops every forbidden character, so when setText re-enters this callback
                    // none is left: "ab/c" becomes "abc".
                    val newStr = str.replace(Regex("[\\\\/:\\*\\?\"<>\\|'%&]"), "")
                    // The re-entered callback sees the cleaned text, takes the else branch and
                    // stores it in channelNames. The cursor is then moved to the end of the
                    // cleaned text.
                    nameEt.setText(newStr)
                    nameEt.setSelection(nameEt.text.toString().length)
                    Utils.showToast(
                        context,
                        R.string.camera_name_contain_illegel_word
                    )
                } else {
                    channelNames[cameraInfo.channelNo] = s.toString()
                }
            } else {
                // Clearing the field stores an empty string, so the next bind of this row refills
                // it with the stored camera name.
                channelNames[cameraInfo.channelNo] = ""
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Captures the row's camera at bind time and forwards the tap to the host.
     */
    inner class VisibilityClickListener(val cameraInfo: CameraInfoExt) : View.OnClickListener {
        override fun onClick(p0: View?) {
            this@MultiChannelAdapter.listener?.onVisibilityToggle(cameraInfo)
        }
    }

    inner class SettingClickListener(val cameraInfo: CameraInfoExt) : View.OnClickListener {
        override fun onClick(p0: View?) {
            this@MultiChannelAdapter.listener?.onSettingClick(cameraInfo)
        }
    }

    /**
     * MultiChannelActivity implements this: it sends the visibility change and opens
     * CameraSettingActivity.
     */
    interface OnItemActionListener {
        fun onVisibilityToggle(cameraInfo: CameraInfoExt)
        fun onSettingClick(cameraInfo: CameraInfoExt)
    }
}
