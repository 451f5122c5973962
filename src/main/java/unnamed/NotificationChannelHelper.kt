/*
 * Rebuilds the app's notification channels on Android O and later when the app language changes.
 * The last processed language is kept under "language" in the "NotificationChannel" preferences,
 * and an unchanged language returns early. Otherwise the channel id list is chosen by language:
 * es, it, or the UK list for anything else. Existing channels outside that list and
 * "com.videogosdk" are deleted. Every listed channel is then created with a sound taken from the
 * raw resource of the same name, and only then is the language saved.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.videogo.util.Utils

object NotificationChannelHelper {
    /**
     * Each id is also the name of a raw sound resource. The three lists have the same order, and
     * each ends with a bare language code.
     */
    private val UK_CHANNELS = arrayListOf(
            "alertuk",
            "armeduk",
            "carbonuk",
            "chimeuk",
            "disarmeduk",
            "emerguk",
            "eventuk",
            "fireuk",
            "pauk",
            "perimuk",
            "uk")

    private val IT_CHANNELS = arrayListOf(
            "alertit",
            "armedit",
            "carbonit",
            "chimeit",
            "disarmedit",
            "emergit",
            "eventit",
            "fireit",
            "pait",
            "perimit",
            "it")

    private val ES_CHANNELS = arrayListOf(
            "alertsp",
            "armedsp",
            "carbonsp",
            "chimesp",
            "disarmedsp",
            "emergsp",
            "eventsp",
            "firesp",
            "pasp",
            "perimsp",
            "es")

    fun createNotificationChannels(context: Context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val language = Utils.getLanguage(context)
            val preference = context.getSharedPreferences("NotificationChannel", Context.MODE_PRIVATE)
            val old = preference.getString("language", null)
            // TextUtils.equals is null-safe. On first run old is null, so the rebuild proceeds
            // unless getLanguage also returns null.
            if(TextUtils.equals(language, old)) {
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val language = Utils.getLanguage(context)
                val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val needChannelIds = arrayListOf<String>()
                when(language) {
                    "es" -> {
                        needChannelIds.addAll(ES_CHANNELS)
                    }

                    "it" -> {
                        needChannelIds.addAll(IT_CHANNELS)
                    }

                    else -> {
                        needChannelIds.addAll(UK_CHANNELS)
                    }
                }
                // Spared from deletion but never created here.
                needChannelIds.add("com.videogosdk")

                val notificationChannelList = notificationManager.notificationChannels
                if (notificationChannelList != null && notificationChannelList.size > 0) {
                    for (it in notificationChannelList) {
                        // For example, switching from it to es deletes alertit … it and any other
                        // unlisted channel, keeping only the es ids and com.videogosdk.
                        if (!needChannelIds.contains(it.id))
                            notificationManager.deleteNotificationChannel(it.id)
                    }
                }
            }

            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val needChannelIds = arrayListOf<String>()
            when(language) {
                "es" -> {
                    needChannelIds.addAll(ES_CHANNELS)
                }

                "it" -> {
                    needChannelIds.addAll(IT_CHANNELS)
                }

                else -> {
                    needChannelIds.addAll(UK_CHANNELS)
                }
            }
            // Each language branch adds 11 ids, so this check always passes.
            if (needChannelIds.size > 0) {
                for (id in needChannelIds) {
                    // All channels share the app name as their user-visible name; only the id and
                    // sound differ.
                    val channel = NotificationChannel(id, context.getString(ResourceIds4.AlarmTypeNames.app_name), NotificationManager.IMPORTANCE_HIGH)
                    channel.enableLights(true) //是否开启指示灯
                    channel.lightColor = Color.GREEN //指示灯颜色
                    channel.enableVibration(true) //是否震动
                    channel.setShowBadge(true) //小红点是否显示
                    // VISIBILITY_SECRET keeps these notifications off the lock screen entirely.
                    channel.lockscreenVisibility = Notification.VISIBILITY_SECRET //设置是否应在锁定屏幕上显示此频道的通知
                    channel.setSound(Uri.parse("android.resource://" + context.packageName + "/raw/" + id), Notification.AUDIO_ATTRIBUTES_DEFAULT) //自定义声音
                    // Calling create on an id that already exists does not change its sound or
                    // importance, so only newly listed ids get these settings.
                    notificationManager.createNotificationChannel(channel)
                }

                // Saved after the channels are created; if the process dies before this, the next
                // call rebuilds again.
                context.getSharedPreferences("NotificationChannel", Context.MODE_PRIVATE).edit().putString("language", language).apply()
            }
        }

    }
}
