/*
 * Decides which setting rows a device supports by probing each holder class. filterSettingTypes
 * reads the SettingType from each class's SettingItem annotation and builds the holder
 * reflectively with a blank View, the host and a new CompositeDisposable. It keeps the type when
 * isSupported accepts the device. As a side effect, for each holder whose getType is positive, it
 * records that number and the class in typeHolderMap, which lives in this object and is shared
 * across calls.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.AdvanceLanSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.AlarmDurationHolder
import com.hikvision.hikconnect.devicesetting.holder.AlarmRemindHolder
import com.hikvision.hikconnect.devicesetting.holder.ChimeTypeHolder
import com.hikvision.hikconnect.devicesetting.holder.DeleteHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceInfoHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceLanguageHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceNetRepairHolder
import com.hikvision.hikconnect.devicesetting.holder.DevicePortInfoHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceSleepHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceTimeHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceTransferHolder
import com.hikvision.hikconnect.devicesetting.holder.DoorOpenHolder
import com.hikvision.hikconnect.devicesetting.holder.DvrFaceManageHolder
import com.hikvision.hikconnect.devicesetting.holder.EntrancePasswordHolder
import com.hikvision.hikconnect.devicesetting.holder.FingerPrintHolder
import com.hikvision.hikconnect.devicesetting.holder.FuncKeyEnableHolder
import com.hikvision.hikconnect.devicesetting.holder.HikConvergenceHolder
import com.hikvision.hikconnect.devicesetting.holder.IndicatorLightHolder
import com.hikvision.hikconnect.devicesetting.holder.InfraredHolder
import com.hikvision.hikconnect.devicesetting.holder.LightSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.LineLinkHolder
import com.hikvision.hikconnect.devicesetting.holder.LinkCameraHolder
import com.hikvision.hikconnect.devicesetting.holder.NetReconfigHolder
import com.hikvision.hikconnect.devicesetting.holder.OnlineTimeHolder
import com.hikvision.hikconnect.devicesetting.holder.ReceiveDoorBellHolder
import com.hikvision.hikconnect.devicesetting.holder.RemoteConfigHolder
import com.hikvision.hikconnect.devicesetting.holder.SoundCollectHolder
import com.hikvision.hikconnect.devicesetting.holder.SpeakerMicroVolumeHolder
import com.hikvision.hikconnect.devicesetting.holder.VideoEncyptHolder
import com.hikvision.hikconnect.devicesetting.holder.VideoModelHolder
import com.hikvision.hikconnect.devicesetting.holder.VoicePromptHolder
import com.hikvision.hikconnect.devicesetting.holder.WifiStorageVersionHolder
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable

object SettingHolderRegistry {
    /**
     * When this list is passed in, its order is the order in which probes run, and so the order of
     * the returned types.
     */
    @JvmField
    val holderClasses = arrayListOf<Class<out AbstractSettingHolder>>(
        DeviceInfoHolder::class.java,
        DeviceNetRepairHolder::class.java,
        LinkCameraHolder::class.java,
        DeviceTimeHolder::class.java,
        ReceiveDoorBellHolder::class.java,
        ChimeTypeHolder::class.java,
        IndicatorLightHolder::class.java,
        DeviceLanguageHolder::class.java,
        DoorOpenHolder::class.java,
        FingerPrintHolder::class.java,
        HikConvergenceHolder::class.java,
        LightSettingHolder::class.java,
        AlarmRemindHolder::class.java,
        DvrFaceManageHolder::class.java,
        EntrancePasswordHolder::class.java,
        SoundCollectHolder::class.java,
        SpeakerMicroVolumeHolder::class.java,
        NetReconfigHolder::class.java,
        WifiStorageVersionHolder::class.java,
        VideoEncyptHolder::class.java,
        LineLinkHolder::class.java,
        OnlineTimeHolder::class.java,
        InfraredHolder::class.java,
        VoicePromptHolder::class.java,
        AlarmDurationHolder::class.java,
        FuncKeyEnableHolder::class.java,
        DevicePortInfoHolder::class.java,
        RemoteConfigHolder::class.java,
        VideoModelHolder::class.java,
        AdvanceLanSettingHolder::class.java,
        DeviceSleepHolder::class.java,
        DeviceTransferHolder::class.java,
        DeleteHolder::class.java
    )
    /**
     * The map keeps insertion order and is keyed by SettingType. A later probe of the same type
     * replaces the entry, and filterSettingTypes never clears it, so entries from earlier calls
     * remain.
     */
    @JvmStatic
    val typeHolderMap: MutableMap<SettingType, Pair<Int, Class<out AbstractSettingHolder>>> =
        linkedMapOf<SettingType, Pair<Int, Class<out AbstractSettingHolder>>>().apply { clear() }

    @JvmStatic
    fun filterSettingTypes(
        deviceInfoExt: DeviceInfoExt,
        context: Context,
        list: ArrayList<Class<out AbstractSettingHolder>>,
        host: DeviceSettingHost
    ): ArrayList<SettingType> {
        val result = arrayListOf<SettingType>()
        // An empty list returns an empty result without touching typeHolderMap.
        if (list.isEmpty()) {
            return result
        }
        list.forEach {
            // An annotation that omits settingType gives SettingType.TYPE_BLANK.
            val itemType = it.getAnnotation(SettingItem::class.java).settingType
            val itemview = View(context)
            // The class needs a constructor taking exactly (View, DeviceSettingHost,
            // CompositeDisposable). If that constructor is missing, or it or isSupported throws,
            // the exception is caught and the class adds nothing.
            try {
                // Each instance is a throwaway probe on a blank View, with the host its rows read
                // and disposables of its own.
                val itemHolder = it.getDeclaredConstructor(
                    View::class.java,
                    DeviceSettingHost::class.java,
                    CompositeDisposable::class.java
                )
                    .newInstance(itemview, host, CompositeDisposable())
                // Support and registration are independent: an unsupported holder with a positive
                // type still gets an entry in typeHolderMap.
                if (itemHolder.isSupported(deviceInfoExt)) {
                    result.add(itemType)
                }
                // Example: a holder whose getType returns 3 maps its SettingType to (3, its
                // class); a value of 0 or less adds nothing.
                if (itemHolder.getType() > 0) {
                    typeHolderMap[itemType] = (itemHolder.getType() to it)
                }
            } catch (e: Exception) {
                // After logging, the loop goes on to the next class, so one failing holder does
                // not drop the others.
                Logger.error("ItemDeterminer", "ItemHolder class must bind the itemType!!!")
            }
        }
        // The result keeps the order of the input list and holds only supported types.
        return result
    }
}
