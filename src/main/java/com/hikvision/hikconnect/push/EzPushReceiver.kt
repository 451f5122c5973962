package com.hikvision.hikconnect.push

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.support.v4.app.NotificationCompat
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.push.receiver.EzPushReceiverInfo
import com.oblatix.push.receiver.PushReceiverListener
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.account.login.FingerprintLoginActivity
import com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateActivity
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayActivity
import com.hikvision.hikconnect.login.LoadingActivity
import com.hikvision.hikconnect.message.evbeza.PyroMessageListActivity
import com.hikvision.hikconnect.share.ShareReceiveListActivity
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.alarm.AnalyzePushMessageManager
import com.videogo.androidpn.NoticeVoiceUtil
import com.videogo.arouter.MessageService
import com.videogo.eventbus.StopPreviewEvent
import com.videogo.pre.http.api.ShareApi
import com.videogo.pre.http.bean.share.ShareCountResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.doorbell.CallerInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils

import io.reactivex.observers.DefaultObserver

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

import unnamed.AppConfig
import unnamed.ActivityStackManager
import unnamed.AppPrefs
import unnamed.AxiomHubDataManager
import unnamed.CurrentDeviceAlarmEvent
import unnamed.DevicePushEvent
import unnamed.LocalInfo
import unnamed.Logger
import unnamed.ShareCountEvent
import unnamed.LogoutTask
import unnamed.ModuleUnlockTask
import unnamed.NotifyQueue
import unnamed.PushNotifyEvent
import unnamed.RefreshCallLogEvent
import unnamed.UserManager

/**
 * The given Context is used for every Intent, resource lookup and system service in this class;
 * one instance keeps the last payload and the last created notification channel between calls.
 */
class EzPushReceiver(val context: Context) : PushReceiverListener {

    /**
     * Set in init and fetched again at the start of every onReceiver call; a null value makes
     * onReceiver return before anything else happens.
     */
    private var mLocalInfo: LocalInfo? = null
    /**
     * Assigned at the top of onReceiver before any presenter runs; createDefaultIntent,
     * alarmPushPresenter and handleVideoStateSuccess read its id, message, ext and sound, so none
     * of them may run before the first onReceiver call.
     */
    private lateinit var mEzPushReceiverInfo: EzPushReceiverInfo
    /**
     * Channel created by the previous showNotification call on API 26 and above; the next call
     * deletes it before creating its own.
     */
    private var notificationChannel: NotificationChannel? = null

    init {
        mLocalInfo = LocalInfo.getInstance()
    }

    /**
     * 接收通知(所有)
     * 根据消息类型处理展现
     * @param ezPushReceiverInfo
     */
    override fun onReceiver(ezPushReceiverInfo: EzPushReceiverInfo) {
        mLocalInfo = LocalInfo.getInstance();
        // Stored before any check, so even a push that is dropped below replaces the payload that
        // pending asynchronous callbacks will read.
        mEzPushReceiverInfo = ezPushReceiverInfo
        mLocalInfo ?: kotlin.run {
            Logger.warn(TAG, "onReceive: localInfo == null ,return")
            return
        }
        // A push is dropped here only when LocalInfo reports no login and the user info has no
        // non-empty rfSessionId, which includes userInfo itself being null; either one alone lets
        // it pass.
        if (!LocalInfo.isLoggedIn()
            && TextUtils.isEmpty(UserManager.userInfo?.rfSessionId)
        ) {
            Logger.logDebug(TAG, "用户名和密码不齐全, 可能未登录，推送消息不展示..")
            return
        }
        if (!mLocalInfo!!.isMessagePushEnabled()) {
            Logger.debug(TAG, "onReceive: MessagePush switch is off ,return")
            return
        }
        // try 应用服务端推送
        val ext = ezPushReceiverInfo.ext
        val messagex = ezPushReceiverInfo.message

        // A payload whose ext parses as a server message is only forwarded as a PushNotifyEvent
        // and never reaches alarm parsing, the notify queue or any presenter.
        val messageInfo = AnalyzePushMessageManager.parseServerMessage(ext)
        if (messageInfo != null) {
            EventBus.getDefault().post(PushNotifyEvent(messageInfo))
            Logger.debug(TAG, "intercept by server message")
            return
        }

        // 解析推送json
        val alarmLogInfo = AnalyzePushMessageManager.parseAlarmLogInfo(
            context,
            ezPushReceiverInfo.ext,
            ezPushReceiverInfo.message,
            ezPushReceiverInfo.id,
            ezPushReceiverInfo.evbeza
        ) ?: kotlin.run {
            Logger.debug(TAG, "alarmLogInfo is null")
            return
        }

        val messageType = alarmLogInfo.getMessageType()
        val subType = alarmLogInfo.getSubType()

        // 挂断推送被拦截时清除拦截标记，本次推送不再展示
        val interceptHangup = AppConfig.INTERCEPT_HANGUP
        var uploadMessageType = 0
        var isInterceptVideoIntercomNotify = false

        // Only subtype 100 is checked against the hang-up flag, and the first such push resets the
        // flag to false, so each time the flag is set exactly one subtype-100 push is suppressed.
        if (subType == 100) {
            if (interceptHangup.get()!!) {
                interceptHangup.set(false)
                isInterceptVideoIntercomNotify = true
                Logger.info(TAG, "onReceive: intercept_hangup succeed,subtype = $subType")
            }
        }
        // Worked values: messageType 1 gives 1; messageType 3 with subType 4 gives 5 and with
        // subType 3 gives 4; messageType 3 with subType 100, and every other type, keep 0.
        if (1 == messageType) {
            uploadMessageType = messageType
        } else if (3 == messageType && subType != 100) {
            uploadMessageType = subType + 1
        }

        Logger.info(
            TAG,
            "Received message messageType = $messageType,uploadMessageType = $uploadMessageType"
        )

        // An intercepted hang-up stops here, before the sound is copied, the current-device event
        // is posted or the notify queue sees the alarm.
        if (isInterceptVideoIntercomNotify) {
            Logger.warn(TAG, "device ring intercept")
            return
        }

        // The payload's sound name is copied onto the parsed alarm before the queue and the
        // presenters see it.
        alarmLogInfo.setSound(mEzPushReceiverInfo.sound)

        val notifyQueue = NotifyQueue.getInstance()
        val axiomHubDataManager = AxiomHubDataManager.getInstance()
        // The event for the currently selected device is posted before the discard check, so that
        // screen receives it even when the notification is later discarded or filtered by the
        // checks below.
        if (axiomHubDataManager.getCurrentDeviceSerial() == alarmLogInfo.getDeviceSerial()) {
            EventBus.getDefault().post(CurrentDeviceAlarmEvent(alarmLogInfo))
        }

        if (notifyQueue.shouldDiscard(alarmLogInfo)) {
            //不展示以下通知:
            //1. 该消息已经存在
            //2. 消息解析失败
            Logger.logDebug(TAG, "push 该消息已经存在,或者消息解析失败....不再显示...直接废弃....")
            return
        }

        val activityStackManager = ActivityStackManager.getInstance()
        // Only the top activity is checked; when the stack is empty these screen filters are
        // skipped entirely.
        if (activityStackManager.getSize() > 0) {
            val activity = activityStackManager.getTopActivity()
            val topActivityClass = activity.javaClass
            //login activity 、loadingActivity不触发通知
            if (topActivityClass == FingerprintLoginActivity::class.java || topActivityClass == com.hikvision.hikconnect.login.LoadingActivity::class.java) {
                Logger.warn(TAG, "loading activity/FingerprintLoginActivity ,return ")
                return
            }
            // While the ring live view is on top, only device messages (type 3) continue; alarms,
            // system and Evbeza messages are dropped.
            if (topActivityClass == RingLivePlayActivity::class.java && 3 != messageType) {
                Logger.warn(TAG, "RingLivePlayActivity doesn't show alarm events ,return ")
                return
            }
        }

        // Device messages (types 2 and 3) are dropped unless their subType is 3, 4 or 100. Only
        // those three device subtypes reach devicePushPresenter.
        if ((2 == messageType || 3 == messageType)
            && 4 != subType && 100 != subType && 3 != subType
        ) {
            Logger.logDebug(TAG, "messageType deviceType intercept")
            return
        }
        // Type 2 has no branch here, so a type-2 push with subtype 3, 4 or 100 that passed the
        // filter above ends with no action; any type other than 1, 3, 4 and 5 is likewise ignored.
        when (messageType) {
            1 -> this.alarmPushPresenter(alarmLogInfo)
            4 -> this.systemPushPresenter(alarmLogInfo)
            3 -> devicePushPresenter(alarmLogInfo)
            5 -> this.evbezaPushPresenter(alarmLogInfo)
        }

    }

    /**
     * 告警信息处理
     * 应用内推送跳转到NotifyActivity
     * 应用外推送则显示通知
     * @param alarmLogInfo
     */
    private fun alarmPushPresenter(alarmLogInfo: AlarmLogInfoEx) {

        // In the foreground the alarm is recorded with the flag true and shown by starting
        // NotifyActivity directly; in the background it is recorded with false and always ends in
        // a system notification.
        if (Utils.isAppForeground()) {
            AnalyzePushMessageManager.handleAlarmLogInfo(context, alarmLogInfo, true)
            val activityStackManager = ActivityStackManager.getInstance()
            if (activityStackManager.getSize() > 0) {
                val activity = activityStackManager.getTopActivity()
                // When NetUpdateActivity is on top, the launch is skipped, but handleAlarmLogInfo
                // above has already run for this alarm.
                if (activity is NetUpdateActivity) {
                    Logger.logDebug(TAG, "break by netUpdate")
                    return
                }
            }
            val newIntent = Intent(context, NotifyActivity::class.java)
            newIntent.putExtra("NOTIFICATION_TYPE", alarmLogInfo.getMessageType())
            newIntent.putExtra("NOTIFICATION_ID", mEzPushReceiverInfo.id)
            newIntent.putExtra("isFromInside", true)
            newIntent.putExtra("NOTIFICATION_SOUND", mEzPushReceiverInfo.sound)
            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a Context that
            // is not necessarily an Activity.
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (alarmLogInfo.getMessageType() == 1) {
                newIntent.putExtra("ALARM_TYPE", alarmLogInfo.getAlarmType())
            }
            // Any NotifyActivity lower in the stack is finished first so the new launch does not
            // sit above an older copy; a NotifyActivity that is already on top is left running.
            if (activityStackManager.getSize() > 0) {
                val topActivity = activityStackManager.getTopActivity()
                if (topActivity.javaClass != NotifyActivity::class.java) {
                    ActivityStackManager.getInstance().finishActivity(NotifyActivity::class.java)
                }
            }
            context.startActivity(newIntent)
        } else {
            AnalyzePushMessageManager.handleAlarmLogInfo(context, alarmLogInfo, false)
            val cameraId = alarmLogInfo.getDeviceSerial()
            var intent: Intent? = null
            // If the camera for this serial and channel is not in the local cache, the
            // notification opens LoadingActivity instead of the alarm message screen; the return
            // comes only after that notification is shown.
            DeviceManager.getCamera<CameraInfoExt>(cameraId, alarmLogInfo.getChannelNo()).local() ?: kotlin.run {
                intent = Intent(context, LoadingActivity::class.java)
                createDefaultIntent(intent, alarmLogInfo)
                return
            }
            val messageService =
                ARouter.getInstance().navigation(MessageService::class.java)
            intent = Intent(context, messageService.getAlarmMessageClass())
            createDefaultIntent(intent, alarmLogInfo)
        }
    }

    /**
     * In the background the alarm is recorded with the flag false and the notification opens
     * PyroMessageListActivity; unlike alarmPushPresenter, no camera cache lookup decides the
     * target.
     */
    private fun evbezaPushPresenter(alarmLogInfo: AlarmLogInfoEx) {
        Logger.logDebug(TAG, "收到Pyronix消息")
        var intent: Intent? = null
        if (Utils.isAppForeground()) {
            Logger.logDebug(TAG, "处理Pyronix应用内消息")
            // In the foreground, Evbeza messages use the regular alarm path and its notify
            // screen.
            alarmPushPresenter(alarmLogInfo)
            return
        } else {
            AnalyzePushMessageManager.handleAlarmLogInfo(context, alarmLogInfo, false)
            intent = Intent(context, PyroMessageListActivity::class.java)
            createDefaultIntent(intent, alarmLogInfo)
        }
    }

    /**
     * Handles the three device subtypes that pass the filter in onReceiver. Subtype 3 goes to
     * doPreVideoIntercom in both states; subtypes 4 and 100 post a DevicePushEvent whose first
     * argument is 3 for subtype 100 and 2 for subtype 4. Only in the background do 4 and 100 also
     * produce a notification opening LoadingActivity.
     */
    private fun devicePushPresenter(alarmLogInfo: AlarmLogInfoEx) {
        val subType: Int = alarmLogInfo.getSubType()
        Logger.logDebug(TAG, "DEVICETYPE > subtype=$subType")
        if (Utils.isAppForeground()) {
            if (subType == 3) {
                doPreVideoIntercom(alarmLogInfo)
                return
            }
            if (subType == 4 || subType == 100) {
                EventBus.getDefault().post(
                        DevicePushEvent(
                            if (subType == 100) 3 else 2,
                            alarmLogInfo.getDeviceSerial()
                        )
                    )
            }
        } else {
            val intent: Intent
            if (subType == 3) {
                doPreVideoIntercom(alarmLogInfo)
                return
            } else if (subType == 4 || subType == 100) {
                intent = Intent(context, com.hikvision.hikconnect.login.LoadingActivity::class.java)
                EventBus.getDefault().post(
                        DevicePushEvent(
                            if (subType == 100) 3 else 2,
                            alarmLogInfo.getDeviceSerial()
                        )
                    )
                // notifyNotification shows subtype 4 with the video_intercom_push_canceled text,
                // while subtype 100 goes through its generic branch, because the special case
                // there covers only subtypes 3 and 4.
                createDefaultIntent(intent, alarmLogInfo)
            }
        }
    }

    /**
     * Only subtype 10 is acted on: in the foreground the share count is fetched and posted as a
     * ShareCountEvent; in the background a notification opens ShareReceiveListActivity when logged
     * in and LoadingActivity otherwise.
     */
    private fun systemPushPresenter(alarmLogInfo: AlarmLogInfoEx) {
        val subType: Int = alarmLogInfo.getSubType()
        if (Utils.isAppForeground()) {
            if (subType == 10) {
                val shareApi =
                    RetrofitFactory.getPrimaryRetrofit().create(ShareApi::class.java)
                // onError and onComplete are empty, so a failed request posts nothing and only a
                // successful onNext produces the ShareCountEvent.
                shareApi.shareCount
                    .compose(Utils.applySchedulers<ShareCountResp>())
                    .subscribe(object : DefaultObserver<ShareCountResp>() {
                        override fun onComplete() {}
                        override fun onError(e: Throwable) {}
                        override fun onNext(t: ShareCountResp) {
                            EventBus.getDefault().post(
                                ShareCountEvent(t.count)
                            )
                        }
                    })
            }
        } else {
            if (subType == 10) {
                val intent = if (LocalInfo.isLoggedIn()) {
                    Intent(context, ShareReceiveListActivity::class.java)
                } else {
                    Intent(context, LoadingActivity::class.java)
                }
                createDefaultIntent(intent, alarmLogInfo)
            }
        }
    }

    /**
     * 生成并显示通知
     *
     * @param showIntent 通知点击事件的Intent
     */
    private fun createDefaultIntent(showIntent: Intent?, alarmLogInfo: AlarmLogInfoEx) {
        // A null Intent shows nothing. The payload and alarm fields are copied as extras because
        // notifyNotification reads type, subtype, alarm type, message and sound back out of the
        // Intent, not from the alarm.
        showIntent?.let {
            it.putExtra("NOTIFICATION_TYPE", alarmLogInfo.getMessageType())
            it.putExtra("NOTIFICATION_SUB_TYPE", alarmLogInfo.getSubType())
            if (alarmLogInfo.getMessageType() == 1) {
                it.putExtra("ALARM_TYPE", alarmLogInfo.getAlarmType())
            }
            it.putExtra("NOTIFICATION_MESSAGE", mEzPushReceiverInfo.message)
            it.putExtra("NOTIFICATION_EXT", mEzPushReceiverInfo.ext)
            it.putExtra("NOTIFICATION_ID", mEzPushReceiverInfo.id)
            it.putExtra("NOTIFICATION_SOUND", mEzPushReceiverInfo.sound)
            // setFlags replaces every flag set earlier on the Intent; the three addFlags calls
            // then combine with it, so the opened screen stays out of recents and history, and an
            // existing copy is reused with the activities above it cleared.
            it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            notifyNotification(context, showIntent)
        }
    }

    /**
     * 展示通知
     * @param context
     * @param intent
     */
    @SuppressLint("StringFormatMatches")
    private fun notifyNotification(context: Context, intent: Intent?) {
        intent ?: return
        // Missing type or subtype extras default to 0, which falls through to the generic branch
        // at the end.
        val messageType: Int = intent.getIntExtra("NOTIFICATION_TYPE", 0)
        val subType: Int = intent.getIntExtra("NOTIFICATION_SUB_TYPE", 0)
        //视频通话通知特殊处理
        if (3 == messageType
            && (subType == 3 || subType == 4)
        ) {
            val notifyBuilder = NotificationCompat.Builder(context)
            var ring: Uri? = null
            var pattern: LongArray? = null
            notifyBuilder.setSmallIcon(R.drawable.shipin7_alarm_msg_new)
            notifyBuilder.setContentTitle(context.getString(R.string.app_name))
            notifyBuilder.setOngoing(false)
            notifyBuilder.setAutoCancel(true)
            // The uptime in milliseconds, cut to Int, serves as both PendingIntent request code
            // and notification id, so each call notification gets its own entry instead of
            // replacing the previous one; past 2147483647 ms of uptime the cast gives negative
            // values, which are still usable as ids.
            val requesstCode = SystemClock.uptimeMillis().toInt()
            // FLAG_ONE_SHOT makes this PendingIntent usable for a single tap.
            notifyBuilder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    requesstCode,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT
                )
            )
            notifyBuilder.setDefaults(Notification.DEFAULT_ALL)
            if (subType == 3) {
                // Subtype 3 gets a fixed raw resource sound and a vibration pattern of no delay,
                // then three 10000 ms buzzes separated by 100 ms pauses; both go to
                // showNotification, where on API 26 and above they also form the channel id.
                ring = Uri.parse("android.resource://${context.packageName}/2131689523")
                pattern = longArrayOf(0, 10000, 100, 10000, 100, 10000)
                notifyBuilder.setContentText(context.getString(R.string.video_intercom_push_calling_in))
            } else {
                notifyBuilder.setContentText(context.getString(R.string.video_intercom_push_canceled))
            }
            showNotification(notifyBuilder, context, requesstCode, ring, pattern)
            return
        } else if (4 == messageType) {
            // Subtype 10 uses notification id 0 and shows the payload message, or push_event_get
            // formatted with 1 when the message is empty.
            if (subType == 10) {
                var notifyBuilder: NotificationCompat.Builder?
                notifyBuilder = NotificationCompat.Builder(context)
                notifyBuilder.setSmallIcon(R.drawable.shipin7_alarm_msg_new)
                notifyBuilder.setContentTitle(context.getString(R.string.app_name))
                notifyBuilder.setOngoing(false)
                notifyBuilder.setAutoCancel(false)
                val p = PendingIntent.getActivity(
                    context, SystemClock.uptimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_MESSAGE"))) {
                    notifyBuilder.setContentText((intent.getStringExtra("NOTIFICATION_MESSAGE")))
                } else {
                    notifyBuilder.setContentText(context.getString(R.string.push_event_get, 1))
                }
                notifyBuilder.setContentIntent(p)
                notifyBuilder.setDefaults(Notification.DEFAULT_ALL)
                showNotification(notifyBuilder, context, 0)
                return
            }
        }
        var notifyBuilder: NotificationCompat.Builder?
        notifyBuilder = NotificationCompat.Builder(context)
        notifyBuilder.setSmallIcon(R.drawable.shipin7_alarm_msg_new)
        notifyBuilder.setContentTitle(context.getString(R.string.app_name))
        notifyBuilder.setOngoing(false)
        notifyBuilder.setAutoCancel(false)
        val p = PendingIntent.getActivity(
            context, SystemClock.uptimeMillis().toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notifyQueue = NotifyQueue.getInstance()
        // The size of the notify queue decides the text: with 3 entries the text is push_event_get
        // formatted with 3, while with 0 or 1 entries the payload message, or the string formatted
        // with 1, is shown. Since these notifications use id 0, each new one replaces the last and
        // this count sums them up.
        val len: Int = notifyQueue!!.getNotifyList().size
        if (len > 1) {
            notifyBuilder.setContentText(context.getString(R.string.push_event_get, len))
        } else {
            if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_MESSAGE"))) {
                notifyBuilder.setContentText((intent.getStringExtra("NOTIFICATION_MESSAGE")))
            } else {
                notifyBuilder.setContentText(context.getString(R.string.push_event_get, 1))
            }
        }
        notifyBuilder.setContentIntent(p)
        //获取铃声
        val notificationSound = intent.getStringExtra("NOTIFICATION_SOUND")
        // A named raw sound from the payload wins; only when it resolves to no resource is the
        // ring setting consulted, and that setting is read only for alarms (type 1).
        val soundId = getSoundId(context, notificationSound)
        var uri: Uri? = null
        if (soundId > 0) {
            uri = Uri.parse("android.resource://" + context.packageName + "/" + soundId)
        } else {
            var commonRingSettingValue: Int? = null
            if (1 == messageType) {
                commonRingSettingValue = AppPrefs.RING_SETTING.get()
            }
            // Ring setting 2 plays the sound NoticeVoiceUtil maps from the ALARM_TYPE extra; 3
            // plays the stored custom URI; any other or missing value, or a non-alarm type, falls
            // back to the defaults.
            if (commonRingSettingValue != null && commonRingSettingValue == 2) {
                val alarmType: Int = intent.getIntExtra("ALARM_TYPE", 0)
                val soundID = NoticeVoiceUtil.getAlarmVoiceId(alarmType)
                uri = Uri.parse("android.resource://" + context.packageName + "/" + soundID)
            } else if (1 == messageType && commonRingSettingValue != null && commonRingSettingValue == 3) {
                uri = Uri.parse(AppPrefs.CUSTOM_RING_URI.get())
            } else {
                notifyBuilder.setDefaults(Notification.DEFAULT_ALL)
            }
        }
        // DEFAULT_ALL includes the default sound, so it is applied only when no URI was chosen;
        // otherwise setSound plays the URI on the notification stream.
        if (uri == null) {
            notifyBuilder.setDefaults(Notification.DEFAULT_ALL)
        } else {
            notifyBuilder.setSound(uri, AudioManager.STREAM_NOTIFICATION)
        }
        // The URI is passed on so that on API 26 and above it can be set on the channel, which is
        // where sound takes effect on those versions.
        showNotification(notifyBuilder, context, 0, uri)

    }

    /**
     * Returns 0 for a null or empty name; otherwise getIdentifier looks the name up among this
     * package's raw resources and also returns 0 when nothing matches, which sends the caller to
     * the ring setting.
     */
    private fun getSoundId(context: Context, sound: String?): Int {
        if (TextUtils.isEmpty(sound)) {
            return 0
        }
        return context.resources.getIdentifier(sound, "raw", context.packageName)
    }

    @SuppressLint("NewApi")
    private fun showNotification(
        notifyBuilder: NotificationCompat.Builder,
        context: Context,
        requestCode: Int,
        soundUri: Uri? = null,
        vibrationPattern: LongArray? = null
    ) {
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26, sound, vibration and importance belong to the channel and cannot be changed
        // once it exists, so a fresh channel is built for each notification after the previous one
        // is deleted.
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationId = notificationChannel
            if (notificationId != null) {
                mNotificationManager.deleteNotificationChannel(notificationId.id)
            }
            val soundUriStr = soundUri?.toString()
            val vibrationPatternStr = vibrationPattern?.contentToString()
            val channelIdStr = if (vibrationPatternStr == null && soundUriStr == null)
                "com.mcu.WATASHI" else "$soundUriStr$vibrationPatternStr"
            notificationChannel = NotificationChannel(
                channelIdStr,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel?.let {
                // 设置是否显示通知指示灯
                it.enableLights(true)
                it.lightColor = Color.GREEN
                it.enableVibration(true)
                it.setShowBadge(true)
                // 设置是否应在锁定屏幕上显示此频道的通知
                it.lockscreenVisibility = Notification.VISIBILITY_SECRET
                // The inner lets shadow the outer `it`, so the pattern and sound are applied
                // through notificationChannel, which is the same channel object here.
                vibrationPattern?.let {
                    notificationChannel?.setVibrationPattern(vibrationPattern)
                }
                soundUri?.let {
                    notificationChannel?.setSound(it, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                }
                // The builder must carry the id of the channel created next, or on API 26 and
                // above the notification would not be shown.
                notifyBuilder.setChannelId(channelIdStr)
                mNotificationManager.createNotificationChannel(it)
            }
        }

        val notification = notifyBuilder.notification

        // Posting with an id that is already shown replaces that notification, so id-0
        // notifications overwrite each other while call notifications with uptime ids stack.
        mNotificationManager.notify(requestCode, notification)
    }

    private fun getTopActivity(context: Context): String {
        val am = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskInfo = am.getRunningTasks(1)
        if (taskInfo != null) {
            val cn: ComponentName = taskInfo[0].topActivity
            Logger.debug(TAG, "getTopActivity: " + cn.className)
            return cn.className
        }
        return ""
    }

    /**
     * 重新登录
     * session失效时调用
     */
    private fun autoLogin(alarm: AlarmLogInfoEx) {
        val remoteTask = LogoutTask.create()
        // On success the channel number is resolved the same way doPreVideoIntercom does and the
        // caller-info request is repeated once; this retry's listener does not call autoLogin, so
        // a second failure does not start another login.
        remoteTask.asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            override fun onError(e: VideoGoNetSDKException) {
                Logger.logDebug(TAG, "session失效后 推送登录帐户自动登录失败")
            }

            override fun onResult(result: LoginRespV3?, from: com.oblatix.ezdatasource.From?) {
                result ?: run {
                    Logger.logDebug(TAG, "session失效 用户名和密码不齐全，不满足自动登录 消息推送不做登录..")
                    return
                }
                //获取通道
                var channelNo = 1
                // Channel 0 is resolved to the first camera's channel of the locally cached
                // device, with 1 kept when the device or its camera list is missing or empty.
                if (alarm.getChannelNo() == 0) {
                    val device = (DeviceManager.getDevice<DeviceInfoExt>(alarm.getDeviceSerial()).local() as DeviceInfoExt?)
                        ?.getCameraInfoExts<CameraInfoExt>()
                    if (device != null && device.isNotEmpty()) {
                        channelNo = device[0].channelNo
                    }
                } else {
                    channelNo = alarm.getChannelNo()
                }
                Logger.logDebug(TAG, "session失效后 推送帐户自动登录成功")
                val task = ModuleUnlockTask.create(
                    alarm.getDeviceSerial(),
                    channelNo
                )
                task.asyncGet(object : AsyncListener<CallerInfo, VideoGoNetSDKException>() {
                    override fun onResult(result: CallerInfo?, from: com.oblatix.ezdatasource.From?) {
                        handleVideoStateSuccess(result!!, alarm)

                    }
                })
            }
        })
    }

    /**
     * 推送来电处理
     * 获取设备信息后处理，session失效则自动登录
     * @param alarm
     */
    private fun doPreVideoIntercom(alarm: AlarmLogInfoEx) {
        // Preview type 0 skips the device lookup: a CallerInfo with devType 11 and the push's call
        // id is built locally and handled at once.
        if (alarm.getPreviewType() == 0) {
            val callInfo = CallerInfo()
            callInfo.devType = 11
            callInfo.callId = alarm.getCallId()
            handleVideoStateSuccess(callInfo, alarm)
            return
        }
        val channelNo = alarm.getChannelNo()
        var realChannelNo = 1
        // For example, a push with channel 0 for a cached device whose first camera has channel 2
        // queries channel 2, while a push with channel 5 queries 5 directly.
        if (channelNo == 0) {
            val deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(alarm.getDeviceSerial()).local() as DeviceInfoExt?

            val cameraInfoExts: List<CameraInfoExt?>? = deviceInfo?.getCameraInfoExts()
            if (cameraInfoExts != null && !cameraInfoExts.isEmpty()) {
                realChannelNo = cameraInfoExts[0]!!.channelNo
            }
        } else {
            realChannelNo = channelNo
        }
        val getInfoTask = ModuleUnlockTask.create(
            alarm.getDeviceSerial(),
            realChannelNo
        )
        // Every failure posts a RefreshCallLogEvent for this call id; error code 99997 also
        // triggers autoLogin, which repeats this request after logging in.
        getInfoTask.asyncGet(object : AsyncListener<CallerInfo, VideoGoNetSDKException>() {
            override fun onError(e: VideoGoNetSDKException) {
                super.onError(e)
                Logger.logDebug(TAG, "获取信息失败 错误码errorCode: " + e.errorCode)
                EventBus.getDefault().post(RefreshCallLogEvent(alarm.getCallId()))
                //session失效时尝试登录
                if (e.errorCode == 99997) {
                    autoLogin(alarm)
                }

            }

            override fun onResult(result: CallerInfo?, from: From?) {
                handleVideoStateSuccess(result!!, alarm)
            }
        })
    }

    // region 处理获取设备信息成功

    /**
     * 推送已获取设备信息后处理将跳转实况或notify界面
     * @param callInfo
     * @param alarm
     */
    fun handleVideoStateSuccess(callInfo: CallerInfo, alarm: AlarmLogInfoEx) {
        // Does nothing when the ring live view is already on top, so a second push does not open
        // another copy over the running call.
        val activityStackManager = ActivityStackManager.getInstance()
        if (activityStackManager.getSize() > 0) {
            val activity = activityStackManager.getTopActivity()
            if (activity.javaClass == RingLivePlayActivity::class.java) {
                Logger.warn(TAG, " RingLivePlayActivity is running,return ")
                return
            }
        }
        // From API 29 a background app is generally not allowed to start activities, so the call
        // is offered as a notification whose Intent carries device, channel and caller info;
        // notifyNotification then gives type 3 subtype 3 its ringtone and vibration.
        if (Build.VERSION.SDK_INT >= 29 && !Utils.isAppForeground()) {
            Logger.logDebug(TAG, "start video intercom with notification")
            val intent = Intent(context, RingLivePlayActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarm.getDeviceSerial())
            intent.putExtra("NOTIFICATION_ID", mEzPushReceiverInfo.id)
            intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarm.getChannelNo())
            intent.putExtra("com.videogo.EXTRA_CALLER_INFO", callInfo as Serializable)
            createDefaultIntent(intent, alarm)
        } else {
            Logger.logDebug(TAG, "start video intercom")
            // Otherwise any running preview is asked to stop through StopPreviewEvent before the
            // ring screen is opened by its ARouter path with the same extras; only this branch
            // copies the alarm time onto callInfo.
            EventBus.getDefault().post(StopPreviewEvent())
            callInfo.setAlarmOccurTime(alarm.getAlarmOccurTime())
            ARouter.getInstance()
                .build("/liveplay/ring")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("com.videogo.EXTRA_DEVICE_ID", alarm.getDeviceSerial())
                .withString("NOTIFICATION_ID", mEzPushReceiverInfo.id)
                .withInt("com.videogo.EXTRA_CHANNEL_NO", alarm.getChannelNo())
                .withSerializable("com.videogo.EXTRA_CALLER_INFO", callInfo as Serializable)
                .navigation()
        }
    }
    // endregion

    companion object {
        const val TAG = "OblatixPushReceiver"
    }


}
