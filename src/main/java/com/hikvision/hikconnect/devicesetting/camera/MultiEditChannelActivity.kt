/*
 * Lets the user rename several channels of one device at once and submit all the names in a single
 * request. onCreate reads the device serial from the intent, loads the locally cached device and
 * fills the list with a MultiChannelAdapter, whose channelNames map holds the edited names keyed
 * by channel number. The title bar's save button calls saveChannelNames. That method rejects blank
 * names, joins the map into one string and sends it through IDeviceBiz.batchUpdateName. On success
 * it writes the names into the cached camera records, posts a refresh event and finishes with
 * RESULT_OK; on failure it shows a toast and the screen stays open.
 */
package com.hikvision.hikconnect.devicesetting.camera

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.oblatix.devicemgr.DeviceManager
import com.videogo.app.BaseActivity
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.util.Utils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.multi_channel_edit_activity.*
import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import unnamed.ResourceIds.DrawableRes
import unnamed.ResourceIds.LayoutRes
import unnamed.ResourceIds.StringRes

class MultiEditChannelActivity : BaseActivity() {
    /**
     * Cached device looked up in onCreate; the adapter is built from it with `!!`, so the serial
     * must already be in DeviceManager's local store.
     */
    private var deviceInfoExt: DeviceInfoExt? = null
    private var channelAdapter: MultiChannelAdapter? = null
    /**
     * Serial from the "com.videogo.EXTRA_DEVICE_ID" extra, used both for the local lookups and as
     * the target of the batch rename; callers must supply the extra.
     */
    private var deviceSerial: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.multi_channel_edit_activity)
        deviceSerial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")

        deviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local()

        title_bar.addBackButton()
        title_bar.setTitle(StringRes.edit_device_name)
        // The save button hands this activity to the companion's saveChannelNames, which reads the
        // adapter and fields through it.
        title_bar.addRightButton(DrawableRes.save_selector, View.OnClickListener { saveChannelNames(this) })
        channel_rv.setLayoutManager(LinearLayoutManager(this));
        channelAdapter = MultiChannelAdapter(this, deviceInfoExt!!, true);
        channel_rv.setAdapter(channelAdapter)
        // The value 32 is substituted into the hint text shown under the list.
        hint_tv.setText(getString(StringRes.detail_modify_device_name_limit_tip, 32))

    }

    companion object {
        @JvmStatic
        fun saveChannelNames(activity: MultiEditChannelActivity) {
            val dataList = arrayListOf<String>()

            // If the adapter is null the loop is skipped and the request is still sent, built from
            // an empty list.
            val nameMap = activity.channelAdapter?.channelNames
            activity.showWaitingDialog()

            if (nameMap != null) {
                for ((key, value) in nameMap) {
                    if (value.isBlank()) {
                        activity.showToast(StringRes.kErrorDeviceNameNull)
                        activity.dismissWaitingDialog()
                        return
                    }
                    // Each entry becomes "channelNo#name"; for example, channel 2 named "Yard"
                    // gives "2#Yard".
                    dataList.add(key.toString() + "#" + value)
                }
            }

            // Channels are sent as a comma-separated list of "channelNo#name" entries
            Observable.just(dataList).map(Function<ArrayList<String>, String> {
                // Joins the entries with commas, e.g. ["1#Door", "2#Yard"] becomes
                // "1#Door,2#Yard".
                val builder = StringBuilder()
                for (i in 0 until dataList.size) {
                    if (i != 0) {
                        builder.append(",")
                    }
                    builder.append(dataList[i])
                }
                builder.toString()
            })
                    .flatMap(Function<String, Observable<String>> {
                        val biz: IDeviceBiz = BizFactory.create(IDeviceBiz::class.java)
                        // Sends the device's own name, its serial and the joined channel string;
                        // the String the request emits is not used by the success handler.
                        biz.batchUpdateName(activity.deviceInfoExt?.deviceInfo?.name, activity.deviceSerial, it)
                    }, false)
                    .compose(Utils.applySchedulers())
                    .subscribe(Consumer<String> {
                        activity.dismissWaitingDialog()
                        // Rereads the adapter map rather than dataList, so the names written to
                        // the cache are the edited values without the "channelNo#" prefix.
                        val nameMap = activity.channelAdapter?.channelNames!!
                        val iterator = nameMap.iterator()

                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            val cameraInfo = DeviceManager.getCamera<CameraInfoExt>(activity.deviceSerial, next.key).local()
                            // Only the name field of the camera returned by DeviceManager is
                            // changed here. The save() call below is made on the matching camera
                            // objects held by deviceInfoExt.
                            cameraInfo?.cameraInfo?.cameraName = next.value

                            val deviceInfo = activity.deviceInfoExt
                            if (deviceInfo != null) {
                                deviceInfo.getCameraInfoExts<CameraInfoExt>()?.forEach {
                                    if (it.channelNo == next.key) {
                                        it.cameraInfo.cameraName = next.value
                                        it.cameraInfo.save()
                                    }
                                }
                            }
                        }

                        // Posted after the cache update, so subscribers that reload channel lists
                        // see the new names.
                        EventBus.getDefault().post(RefreshChannelListViewEvent())

                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }, Consumer<Throwable> {
                        // The adapter keeps the edits, so the user can press save again to retry.
                        activity.dismissWaitingDialog()
                        activity.showToast(StringRes.detail_modify_fail)
                    })
        }
    }
}
