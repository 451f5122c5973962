/*
 * Binds access-control door cards from a DeviceStatusItem, with the layout and holder supplied to
 * the ViewHolderManager base. For an online device a refresh state is worked out from the door
 * status and the AcsStatusManager cache. That state shows one of three panels: loading, door state
 * or failure. Offline devices show the door panel with an offline label and no door button. Clicks
 * go to CardActionCallback with the DeviceInfoEx.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardEntranceViewHolder
import com.videogo.device.DeviceInfoEx

/**
 * 门禁 - viewholder
 */
class CardEntranceManager constructor(val callback: CardActionCallback, private val context: Context) : ViewHolderManager() {
    override fun getLayoutId(): Int {
        return R.layout.card_adapter_entrance_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardEntranceViewHolder(inflateItemView(parent))
    }

    /**
     * The item must be a DeviceStatusItem whose deviceInfo is a DeviceInfoEx, and the holder a
     * CardEntranceViewHolder; any other type makes the casts throw ClassCastException.
     */
    override fun bindViewHolder(any: Any, vh: BaseViewHolder) {
        val entranceItem = any as DeviceStatusItem
        val refreshViewHolder = vh as CardEntranceViewHolder
        val itemData = entranceItem.deviceInfo as DeviceInfoEx
        if (itemData.isOnline()) {// 在线设备
            // 门禁状态：0 刷新中，1 刷新成功，2 刷新失败
            val acsStatus = if (itemData.getStatusInfo().optionals.acsDoorStatus != -1) {
                // Any door status other than -1 counts as refreshed, so acsDoorStatus 0 gives 1
                // and the door panel; with -1, a cached 0 gives the loading panel.
                1
            } else {
                // Only reached when the door status is -1. The lookup gives null if the serial has
                // no entry, and then the card is shown as a failed refresh so it can be retried.
                AcsStatusManager.getDeviceStatusCache()[itemData.getDeviceSerial()] ?: 2
            }
            val doorStatus = itemData.getStatusInfo().optionals.acsDoorStatus
            // Shown for every online state because the offline branch hides it and the holder may
            // be reused.
            refreshViewHolder.doorOperateIv.setVisibility(View.VISIBLE)
            // A cached value other than 0, 1 or 2 matches no branch, leaving the three panels as
            // the holder last had them.
            if (acsStatus == 0) {
                refreshViewHolder.entranceLoadingLayout.setVisibility(View.VISIBLE)
                // INVISIBLE keeps the door panel's space while loading, whereas the failure panel
                // is removed with GONE.
                refreshViewHolder.cardEntranceOperateLayout.setVisibility(View.INVISIBLE)
                refreshViewHolder.entranceFailLayout.setVisibility(View.GONE)

            } else if (null != acsStatus && acsStatus == 1) {
                refreshViewHolder.entranceLoadingLayout.setVisibility(View.GONE)
                refreshViewHolder.cardEntranceOperateLayout.setVisibility(View.VISIBLE)
                refreshViewHolder.entranceFailLayout.setVisibility(View.GONE)
                // Door status 1 reads as closed; any other value, such as 0, reads as open.
                if (doorStatus == 1) {
                    refreshViewHolder.entranceDoorStatusTv.setText(R.string.acs_door_state_close)
                } else {
                    refreshViewHolder.entranceDoorStatusTv.setText(R.string.acs_door_state_open)
                }
                refreshViewHolder.entranceDoorStatusTv.setTextColor(context.getResources().getColor(R.color.c4))
                refreshViewHolder.entranceDoorStatusIv.setBackgroundResource(R.drawable.home_closedoor)

                refreshViewHolder.doorOperateIv.setOnClickListener {
                    callback.onDoorOperateClick(itemData)
                }

                refreshViewHolder.cardEntranceOperateLayout.setOnClickListener {
                    callback.onEntranceClick(itemData)

                }

            } else if (null != acsStatus && acsStatus == 2) {
                refreshViewHolder.entranceFailLayout.setVisibility(View.VISIBLE)
                refreshViewHolder.entranceLoadingLayout.setVisibility(View.GONE)
                refreshViewHolder.cardEntranceOperateLayout.setVisibility(View.INVISIBLE)
                refreshViewHolder.entranceFailLayout.setOnClickListener {
                    callback.onEntranceFailClick(itemData)

                }
            }
        } else { //离线设备
            // Only the online branch reads getStatusInfo(); here the door panel shows an offline
            // label in colour c5 with the office icon.
            refreshViewHolder.entranceLoadingLayout.setVisibility(View.GONE)
            refreshViewHolder.cardEntranceOperateLayout.setVisibility(View.VISIBLE)
            refreshViewHolder.entranceFailLayout.setVisibility(View.GONE)
            refreshViewHolder.entranceDoorStatusIv.setBackgroundResource(R.drawable.home_closedoor_office)
            refreshViewHolder.entranceDoorStatusTv.setTextColor(context.getResources().getColor(R.color.c5))
            refreshViewHolder.doorOperateIv.setVisibility(View.GONE)
            refreshViewHolder.entranceDoorStatusTv.setText(context.getText(R.string.offline))
            // Tapping an offline card still goes to onEntranceClick, the same callback as a
            // refreshed online card.
            refreshViewHolder.cardEntranceOperateLayout.setOnClickListener {
                callback.onEntranceClick(itemData)
            }
        }
    }
}
