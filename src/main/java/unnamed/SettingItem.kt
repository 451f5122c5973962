package unnamed

import com.hikvision.hikconnect.devicesetting.holder.common.SettingType

/**
 * 主要用这个东西来告诉客户端 当前这个holder是客户端的哪一个item
 */
@Target(AnnotationTarget.FILE,AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingItem(val settingType: SettingType = SettingType.TYPE_BLANK)
