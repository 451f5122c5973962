/*
 * Shows a ViewPager of alarm pictures. The alarms come from a parcelled list in the intent or,
 * when that list is absent or empty, from one alarm parsed out of notification extras. Each page's
 * ViewHolder carries an image-loader listener that MessageImagePresenter loads pictures into. A
 * decoding failure on an encrypted alarm opens a password dialog, whose confirm stores the
 * password on the device and rebuilds every page. A deleted-alarm event removes matching pages and
 * closes the screen once none are left; the video button hands the current alarm to the playback
 * service.
 */
package com.hikvision.hikconnect.message.detail

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.nostra13.universalimageloader.core.assist.FailReason
import com.oblatix.devicemgr.DeviceManager
import com.videogo.alarm.AlarmLogInfo
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.alarm.AnalyzePushMessageManager
import com.videogo.app.BaseActivity
import com.videogo.arouter.PlaybackService
import com.videogo.pre.model.device.DeviceInfoExt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlarmMessageEvent
import unnamed.MessageImagePresenter
import unnamed.MessageImageView
import unnamed.R

/**
 * The alarm picture page: the pictures of the alarms it is opened with (extras
 * com.videogo.EXTRA_ALARM_LIST and EXTRA_ALARM_INFO, the one shown first), or of the alarm a
 * notification carries (NOTIFICATION_EXT); a picture with a linked picture shows both in one. The
 * video button opens the alarm's recording. An encrypted picture that no password the app knows
 * opens asks for the device's password, and the pictures load again with it.
 */
class MessageImageActivity : BaseActivity(), MessageImageView {

    /**
     * Single source for the pager; every change must be followed by notifyDataSetChanged on the
     * adapter.
     */
    private val alarms = ArrayList<AlarmLogInfoEx>()
    private lateinit var presenter: MessageImagePresenter
    private lateinit var pager: ViewPager
    /**
     * Kept so that further decoding failures do not stack another dialog while one is showing.
     */
    private var passwordDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_picture_page)
        presenter = MessageImagePresenter(this)
        // A missing extra leaves the list empty, so the notification path below is taken.
        intent.getParcelableArrayListExtra<AlarmLogInfoEx>("com.videogo.EXTRA_ALARM_LIST")?.let { alarms.addAll(it) }
        if (alarms.isEmpty()) {
            // If parseAlarmLogInfo returns null, alarms stays empty and the pager has no pages.
            AnalyzePushMessageManager.parseAlarmLogInfo(this, intent.getStringExtra("NOTIFICATION_EXT"),
                intent.getStringExtra("NOTIFICATION_MESSAGE"), intent.getStringExtra("NOTIFICATION_ID"), null)?.let { alarms.add(it) }
        }
        pager = findViewById(R.id.message_picture_pager)
        pager.adapter = ImageAdapter()
        val first = intent.getParcelableExtra<AlarmLogInfoEx>("com.videogo.EXTRA_ALARM_INFO")
        // Opens on the alarm that matches EXTRA_ALARM_INFO on both logId and alarmTime. No match
        // or no extra makes indexOfFirst return -1, which is clamped to 0; a match at index 3
        // opens page 3.
        pager.currentItem = maxOf(0, alarms.indexOfFirst { first != null && it.logId == first.logId && it.alarmTime == first.alarmTime })
        findViewById<View>(R.id.video_button).setOnClickListener {
            // getOrNull covers an empty pager, where currentItem is 0 but there is no alarm.
            alarms.getOrNull(pager.currentItem)?.let {
                ARouter.getInstance().navigation(PlaybackService::class.java).openPlaybackByAlarm(this, it)
            }
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override val context: Context
        get() = this

    /** An alarm with no linked picture: its own picture. */
    override fun showAlarm(info: AlarmLogInfoEx, holder: ImageAdapter.ViewHolder) {
        // Requests the alarm's own picture URL with the page's listener, which sets either the
        // bitmap or the failed image.
        presenter.loadImage(info, info.alarmPicUrl, holder.listener)
    }

    override fun showBitmap(bitmap: Bitmap?, info: AlarmLogInfo, holder: ImageAdapter.ViewHolder, image: ImageView) {
        holder.progressBar.visibility = View.GONE
    }

    override fun showFailure(failReason: FailReason?, image: ImageView, info: AlarmLogInfo, holder: ImageAdapter.ViewHolder) {
        holder.progressBar.visibility = View.GONE
    }

    private fun askPassword(alarm: AlarmLogInfoEx) {
        val device = DeviceManager.getDevice<DeviceInfoExt>(alarm.deviceSerial).local()
        // Does nothing when the device is not in the local cache, a dialog is already up, or the
        // activity is finishing.
        if (device == null || passwordDialog?.isShowing == true || isFinishing) {
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null)
        // The confirm button stores the typed password as the device's decrypt password, then
        // rebuilds the pages so each picture is requested again.
        passwordDialog = AlertDialog.Builder(this).setTitle(R.string.enter_the_live_password).setView(view)
            .setPositiveButton(R.string.hc_public_cancel, null)
            .setNegativeButton(R.string.hc_public_confirm) { _, _ ->
                device.deviceInfoEx.setDecryptPassword(view.findViewById<EditText>(R.id.new_password).text.toString())
                // Because getItemPosition returns POSITION_NONE, this notify destroys and
                // re-creates every page, which runs loadAlarmImages again.
                pager.adapter?.notifyDataSetChanged()
            }.show()
    }

    /** An alarm deleted on another screen leaves the pages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlarmMessageEvent) {
        // removeAll is true only when a page was actually removed, so other alarms' events and
        // non-delete events cause no redraw.
        if (event.deleted && alarms.removeAll { it.logId == event.alarmId }) {
            pager.adapter?.notifyDataSetChanged()
            if (alarms.isEmpty()) {
                // With no alarms left, the screen closes instead of showing an empty pager.
                finish()
            }
        }
    }

    /** A page a picture, with the alarm's time over it. */
    inner class ImageAdapter : PagerAdapter() {

        override fun getCount() = alarms.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        /**
         * Every page counts as stale on notify and is rebuilt, which is how deletions and a new
         * password become visible.
         */
        override fun getItemPosition(item: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.message_image_item, container, false)
            val alarm = alarms[position]
            view.findViewById<TextView>(R.id.message_picture_time).text = alarm.alarmTime
            // Each page gets a new holder, and the presenter is given the alarm type as text;
            // showAlarm is the path for alarms without a linked picture.
            presenter.loadAlarmImages(ViewHolder(view, alarm), alarm, alarm.alarmType.toString())
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        inner class ViewHolder(view: View, private val alarm: AlarmLogInfoEx) {
            val imageView: ImageView = view.findViewById(R.id.image)
            val progressBar: View = view.findViewById(R.id.progress)
            /**
             * One listener per page, so each result lands in that page's own image and progress
             * views.
             */
            val listener = object : com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    imageView.setImageBitmap(loadedImage)
                    progressBar.visibility = View.GONE
                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    imageView.setImageResource(R.drawable.message_detail_load_failed)
                    progressBar.visibility = View.GONE
                    // Only a decoding error on an encrypted alarm asks for a password; other
                    // failures just show the failed image.
                    if (alarm.isEncrypted && failReason?.type == FailReason.FailType.DECODING_ERROR) {
                        askPassword(alarm)
                    }
                }
            }
        }
    }
}
