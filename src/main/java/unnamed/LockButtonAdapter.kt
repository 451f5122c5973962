/*
 * Binds channel cards that show up to two unlock buttons and tint the background by camera
 * selection. Buttons appear only when the device is a DeviceInfoEx and the camera a CameraInfoEx,
 * the device supports unlocking and is online. The camera's lock count decides how many buttons
 * show, and each click forwards its lock index with device and camera to the callback.
 */
package unnamed

import android.content.Context
import android.view.View
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.category.DeviceModel

class LockButtonAdapter(private val presenter: CardStyleConfig, callback: CardActionCallback)
    : BaseLockAdapter<LockViewHolder>(callback) {

    override fun bindItem(holder: LockViewHolder, item: ChannelCardData, context: Context, isCheckMode: Boolean, position: Int) {
        super.bindItem(holder, item, context, isCheckMode, position)
        // Both buttons are hidden first because holders are reused and the branches below may not
        // run.
        holder.lock1Btn.visibility = View.GONE
        holder.lock2Btn.visibility = View.GONE
        val camera = item.cameraItem
        // Selected cameras get c9, all others c6.
        if (presenter.isCameraSelected(camera)) {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.c9))
        } else {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.c6))
        }
        val device = item.deviceItem
        if (device is DeviceInfoEx && camera is CameraInfoEx) {
            if (device.deviceSupport.supportUnLock == 1 && device.isOnline) {
                // VIS devices read the lock count with argument 1, every other model with 0.
                val lockState = if (device.deviceInfo.deviceModel == DeviceModel.VIS) {
                    camera.getLockCount(1)
                } else {
                    camera.getLockCount(0)
                }
                // Lock indices sent to onUnlockClick are zero-based, first button 0 and second 1;
                // any count other than 1 or 2 keeps both hidden.
                when (lockState) {
                    1 -> { // 一把锁
                        holder.lock1Btn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                callback.onUnlockClick(0, device, camera)
                            }
                        })
                        holder.lock1Btn.visibility = View.VISIBLE
                        holder.lock2Btn.visibility = View.GONE
                    }
                    2 -> { // 二把锁
                        holder.lock1Btn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                callback.onUnlockClick(0, device, camera)
                            }
                        })
                        holder.lock2Btn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                callback.onUnlockClick(1, device, camera)
                            }
                        })
                        holder.lock1Btn.visibility = View.VISIBLE
                        holder.lock2Btn.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.lock1Btn.visibility = View.GONE
                        holder.lock2Btn.visibility = View.GONE
                    }
                }
            }
        }
    }
}
