/*
 * Turns the base presenter's data into the flat row list that the card fragment shows.
 * buildDisplayList walks getDataList. For each DeviceItem it emits a settings row, optional
 * alarm-host, summary and status rows and an optional zero-channel card, then pairs the non-zero
 * channels two per card and ends with a divider. Any other value is copied unchanged.
 * addRecentChannels adds a title before the base recent rows only when valid recent channels exist
 * and a context is available. The page size and display flags are returned as fixed values.
 */
package com.hikvision.hikconnect.cameralist.home.card.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.home.card.adapter.model.CardDeviceDividerModel
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.pre.model.device.category.DeviceModelGroup
import unnamed.CameraItem
import unnamed.TwoChannelCardData
import unnamed.ChannelInfoData
import unnamed.DeviceDetailItem
import unnamed.DeviceItem
import unnamed.DeviceSettingItem
import unnamed.DeviceStatusItem
import unnamed.DeviceSummaryItem
import unnamed.MemoryChannelManager
import unnamed.R

/**
 * @Description : 首页相机列表(卡片模式)
 */
class HomeCardChannelListPresenter constructor(private val mView: HomeCardChannelListContract.View):
		BaseChannelListPresenter(mView as BaseChannelListContract.View), HomeCardChannelListContract.Presenter {

	/**
	 * Four items per page; this class never changes this field or the flags below.
	 */
	private var pageSize:Int = 4
	private var showTitle:Boolean = true
	private var showDivider:Boolean = true
	private var showFooter:Boolean = true
	private var loadingMore:Boolean = false

	override fun getPageSize(): Int {
		return pageSize
	}

	override fun isShowTitle(): Boolean {
		return showTitle
	}

	override fun isShowDivider(): Boolean {
		return showDivider
	}

	override fun isShowFooter(): Boolean {
		return showFooter
	}

	override fun isLoadingMore(): Boolean {
		return loadingMore
	}

	/**添加最近item**/
	override fun addRecentChannels(displayList: MutableList<Any>, channels: MutableList<out DeviceItem>?) {
		// The check uses the memory channel list, not the channels argument. When that list is
		// empty, neither the title nor the base rows are added.
		val verifiedRecentChannel = CameraListUtils.filterValidChannels(MemoryChannelManager.getInstance().allChannelWithClone)
		if (verifiedRecentChannel.isEmpty()) {
			return
		}
		// Without a context the title string cannot be read, so the whole recent section is
		// skipped.
		if (mView.getContext() == null) {
			return
		}
		val title = mView.getContext()!!.getString(R.string.recent_live)
		addTitle(displayList, title)
		super.addRecentChannels(displayList, channels)
	}



	override fun showsLocalDevices(): Boolean = true

	/**组装数据列表**/
	override fun buildDisplayList(): MutableList<Any> {
		val list = ArrayList<Any>()
		val displayList = getDataList()
		for (value in displayList) {
			if (value is DeviceItem) {
				///设备标题
				list.add(DeviceSettingItem(value))
				// Offline alarm hosts get no detail row.
				if (value.getDeviceModel() === DeviceModel.ALARM_HOST && !value.isOffline()) {
					///报警主机
					list.add(DeviceDetailItem(value))
				}
				if (DeviceModelGroup.AXIOM.isBelong(value.getDeviceModel())) {
					///设备数量（电量）item
					list.add(DeviceSummaryItem(value))
				}
				// An online entrance door with no cameras ends here with a divider and gets no
				// channel cards. AXIOM devices end the same way at the next check.
				if (DeviceModelGroup.ENTRANCE_DOOR.isBelong(value.getDeviceModel()) && !value.isOffline()) {
					///门禁在线状态
					list.add(DeviceStatusItem(value))
					///判断返回值中是否有监控点，无监控点则增加设备分隔line
					if (value.getCameraList() == null || value.getCameraList().size == 0) {
						list.add(CardDeviceDividerModel())
						continue
					}
				}
				///AXIOM设备只添加设备分隔view
				if (DeviceModelGroup.AXIOM.isBelong(value.getDeviceModel())) {
					list.add(CardDeviceDividerModel())
					continue
				}
				//获取监控点列表
				val channelList = value.getCameraList()
				///当前是否有监控点
				var hasChannel = false
				// hasChannel decides only whether a zero-channel card is added. For an old device
				// it is true when the first CameraInfoEx has camera type 0 and the model is not
				// VIS. For a new device it is true when the first camera has channel type 3.
				if (!value.isNewDevice()) {
					var childChannelList = (value as DeviceInfoEx).getCameraInfoExList(true)
					if (!childChannelList.isEmpty()) {
						if (childChannelList[0].getCameraType() == 0) {
							if (DeviceModel.VIS === value.getDeviceModel()) {
								hasChannel = false
							} else {
								hasChannel = true
							}
						}
					}
				} else {
					if (channelList == null || channelList.isEmpty()) {
						hasChannel = false
					} else {
						if (channelList[0].getChannelType() == 3) {
							hasChannel = true
						}
					}
				}
				if (hasChannel) {
					///添加第一个零通道监控点item
					val closeChannelList = value.getCameraList()
					// Only the first zero channel gets a card. If no camera is a zero channel,
					// nothing is added, even though hasChannel is true.
					for (channelInfoEx in closeChannelList) {
						if (channelInfoEx.isZeroChannel()) {
							list.add(ChannelInfoData(channelInfoEx, value))
							break
						}
					}
				}
				///显示监控点
				if (value.getCameraListNoZero().size > 1) {
					///设备拥有多个监控点，每张卡片最多两个
					var cameraItemListForOneCard: MutableList<CameraItem>? = null
					val cameraItemList = value.getCameraListNoZero()
					// Example with five non-zero channels: indices 0 and 1 close a card at index
					// 1, indices 2 and 3 close one at index 3, and index 4 is last, so it makes a
					// one-channel card, giving three TwoChannelCardData rows.
					for (index in cameraItemList.indices) {
						if (index % 2 == 0) {
							cameraItemListForOneCard = ArrayList()
							cameraItemListForOneCard.add(cameraItemList[index])
						} else {
							cameraItemListForOneCard!!.add(cameraItemList[index])
						}
						if ((index + 1) % 2 == 0 || index == cameraItemList.size - 1) {
							if (cameraItemListForOneCard!!.size == 1) {
								list.add(TwoChannelCardData(cameraItemListForOneCard[0], value))
							} else if (cameraItemListForOneCard.size == 2) {
								list.add(TwoChannelCardData(cameraItemListForOneCard[0], cameraItemListForOneCard[1], value))
							}
						}

					}
				} else {
					///设备只有一个监控点(或者零监控点)
					list.add(value)
				}
				///设备底部分割view
				list.add(CardDeviceDividerModel())
			} else {
				// Values that are not devices, such as titles, keep their order in the list.
				list.add(value)
			}
		}
		return list
	}

}
