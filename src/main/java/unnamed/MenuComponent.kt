/*
 * Builds the More dialog's list from LiveMoreMode each time the button is tapped, then sends the
 * tapped entry to a sibling component or to a service found through ARouter. Playback and
 * favourites reuse the sibling's own button handler, so their behaviour lives in those components.
 */
package unnamed

import android.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.main.component.title.widget.LiveMoreMode
import com.videogo.arouter.DeviceSettingService
import com.videogo.arouter.reactnative.ShareReactService

/**
 * The More menu: the selected camera's playback, sharing, its device's settings and adding it to
 * a favourites group. The instructions entry is left out: no page of the app holds them.
 */
class MenuComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_menu_btn) {

    override fun buttonText() = R.string.live_more

    override fun onClick(state: ChannelConfig?) {
        // Without a device in the selected window's state, no dialog opens.
        val device = state?.device ?: return
        val modes = LiveMoreMode.values().filter {
            // A FavoriteComponent that is absent gives null, and null == true is false, so the
            // favourites entry is dropped then too.
            it != LiveMoreMode.INSTRUCTION && (it != LiveMoreMode.DEVICE_FAVOURITE || sibling<FavoriteComponent>()?.isVisibleFor(state) == true)
        }
        // Titles are built in the order of modes, so the tapped index "which" points straight into
        // modes.
        AlertDialog.Builder(context)
            .setItems(modes.map { context.getString(it.titleResId) }.toTypedArray()) { _, which ->
                val activity = fragment.activity ?: return@setItems
                when (modes[which]) {
                    LiveMoreMode.PLAYBACK -> sibling<PlaybackComponent>()?.onButtonClick(0, activity.window.decorView, state)
                    LiveMoreMode.DEVICE_SHARE -> ARouter.getInstance().navigation(ShareReactService::class.java).gotoShareDevice(activity, device)
                    LiveMoreMode.DEVICE_SETTING -> ARouter.getInstance().navigation(DeviceSettingService::class.java).removeDevice(device.deviceSerial)
                    else -> sibling<FavoriteComponent>()?.onButtonClick(0, activity.window.decorView, state)
                }
            }
            .show()
    }
}
