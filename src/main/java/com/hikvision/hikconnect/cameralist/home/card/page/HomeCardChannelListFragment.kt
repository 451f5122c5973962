/*
 * Shows the home channel list as cards. registerViewHolders ties each item class the adapter may
 * receive to a manager that draws it, and it routes DeviceInfoEx items through a classifier that
 * picks one of two managers by device model. The presenter is built lazily, with this fragment as
 * its view. createLayoutManager keeps the manager it builds so that checkVisibleRange can read the
 * visible positions; after each camera load event for a device, the list refreshes only if that
 * device's position is on screen. getViewById caches looked-up views by resource id, and
 * onDestroyView clears that cache.
 */
package com.hikvision.hikconnect.cameralist.home.card.page

import android.support.v7.widget.RecyclerView
import android.view.View
import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleRecyclerViewManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.manager.CameraListLinearLayoutManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.cameralist.home.card.adapter.manager.CardDeviceDividerHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.model.CardDeviceDividerModel
import com.mcu.iVMS.entity.LocalDevice
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import unnamed.CardActionCallback
import unnamed.CardCollectionManager
import unnamed.CardDeviceDetailManager
import unnamed.CardDeviceSummaryManager
import unnamed.CardDeviceManager
import unnamed.CardDeviceTitleManager
import unnamed.CardEntranceManager
import unnamed.CardPyroManager
import unnamed.CardRecentManager
import unnamed.CardTwoChannelManager
import unnamed.CardZeroChannelManager
import unnamed.CollectionItem
import unnamed.TwoChannelCardData
import unnamed.ChannelInfoData
import unnamed.DeviceDetailItem
import unnamed.DeviceSettingItem
import unnamed.DeviceStatusItem
import unnamed.DeviceSummaryItem
import unnamed.RecentCardData
import unnamed.TitleItem
import unnamed.ViewTypeClassifier

/**
 * @Description : 首页相机列表(卡片模式)
 */
class HomeCardChannelListFragment : 
    BaseChannelListRecyclerViewFragment(), HomeCardChannelListContract.View {
	
	/**
	 * Created on the first getViewById call. A null stored for an id that was not found is
	 * searched again on the next call.
	 */
	private var viewCache: HashMap<Int, View?>? = null

	/**
	 * The presenter is built once, on the first read of presenter, and not while the fragment is
	 * being constructed.
	 */
	private val presenterLazy = lazy { HomeCardChannelListPresenter(this) }

	/**
	 * Fixed values: pull-to-refresh is on and load-more is off; nothing in this class changes
	 * them.
	 */
	private var refreshEnabled:Boolean = true
	private var loadMoreEnabled:Boolean = false

	override val presenter: BaseChannelListContract.Presenter
		get() = presenterLazy.value

	override fun isRefreshEnabled(): Boolean {
		return refreshEnabled
	}

	override fun isLoadMoreEnabled(): Boolean {
		return loadMoreEnabled
	}

	override fun registerViewHolders() {
		///设备标题
		val cardActionCallback = this as CardActionCallback
		// Each register call ties one item class to its manager. LocalDevice gets its own
		// CardDeviceManager here, separate from the one in the DeviceInfoEx list below.
		getItemAdapter().register<DeviceSettingItem>(
			DeviceSettingItem::class.java,
			CardDeviceTitleManager(
				cardActionCallback,
				context!!
			)
		)
		///本地设备
		getItemAdapter().register<LocalDevice>(
			LocalDevice::class.java,
			CardDeviceManager(
				cardActionCallback,
				context!!
			)
		)
		///卡片（两监控点卡片）
		getItemAdapter().register<TwoChannelCardData>(
			TwoChannelCardData::class.java,
			CardTwoChannelManager(
				cardActionCallback,
				context!!
			)
		)
		///标题View
		getItemAdapter().register<TitleItem>(
			TitleItem::class.java,
			TitleRecyclerViewManager()
		)
		///卡片设备分隔View
		getItemAdapter().register<CardDeviceDividerModel>(
			CardDeviceDividerModel::class.java,
			CardDeviceDividerHolderManager()
		)
		///报警主机控件
		getItemAdapter().register<DeviceDetailItem>(
			DeviceDetailItem::class.java,
			CardDeviceDetailManager(
				cardActionCallback,
				context!!
			)
		)
		///门禁设备控件
		getItemAdapter().register<DeviceStatusItem>(
			DeviceStatusItem::class.java,
			CardEntranceManager(
				cardActionCallback,
				context!!
			)
		)
		///卡片（零监控点卡片）
		getItemAdapter().register<ChannelInfoData>(
			ChannelInfoData::class.java,
			CardZeroChannelManager(
				cardActionCallback
			)
		)
		///最近
		getItemAdapter().register<RecentCardData>(
			RecentCardData::class.java,
			CardRecentManager(
				cardActionCallback,
				context!!
			)
		)
		///收藏
		getItemAdapter().register<CollectionItem>(
			CollectionItem::class.java,
			CardCollectionManager(
				cardActionCallback,
				context!!
			)
		)
		///Summary Item卡片
		getItemAdapter().register<DeviceSummaryItem>(
			DeviceSummaryItem::class.java,
			CardDeviceSummaryManager(
				cardActionCallback,
				context!!
			)
		)

        ///设备Item
		val deviceManagerList = ArrayList<ViewHolderManager>().apply {
			// getItemType below returns 0 or 1, matching the two entries added here in this order:
			// CardDeviceManager first, CardPyroManager second.
			add(
				CardDeviceManager(
					cardActionCallback,
					context!!
				)
				)
				add(
					CardPyroManager(
						cardActionCallback,
						context!!
					)
				)
		}
		/**添加设备类型分类器**/
		getItemAdapter().registerClassifier<DeviceInfoEx>(
			DeviceInfoEx::class.java,
			object : ViewTypeClassifier(deviceManagerList) {
				// EVBEZA devices get type 1; every other DeviceInfoEx gets type 0.
				override fun getItemType(t: Any): Int {
					// The cast throws if anything but a DeviceInfoEx reaches this classifier; it
					// is registered only for DeviceInfoEx.
					val type = (t as DeviceInfoEx).getDeviceModel()
					if (type == DeviceModel.EVBEZA){
						return 1
					}
					return 0
				}
			}
		)
	}

	/**
	 * The manager is stored in the field before it is returned; until then checkVisibleRange
	 * returns without doing anything.
	 */
	override fun createLayoutManager(): RecyclerView.LayoutManager {
		layoutManager = CameraListLinearLayoutManager(context)
		return layoutManager as CameraListLinearLayoutManager
	}

	/**
	 * Null until createLayoutManager runs.
	 */
	private var layoutManager: CameraListLinearLayoutManager? = null
	/**
	 * All three camera load callbacks let the base class handle the event first and then refresh
	 * only if the device is on screen.
	 */
	override fun onLoadCameraStart(deviceSerial: String) {
		super.onLoadCameraStart(deviceSerial)
		checkVisibleRange(deviceSerial)
	}

	override fun onLoadCamera(deviceSerial: String, cameraInfoExts: List<CameraInfoExt>) {
		super.onLoadCamera(deviceSerial, cameraInfoExts)
		checkVisibleRange(deviceSerial)
	}

	override fun onLoadCameraError(deviceSerial: String, exception: Exception) {
		super.onLoadCameraError(deviceSerial, exception)
		checkVisibleRange(deviceSerial)
	}

	/**
	 * Refreshes only when the device position lies within the first and last visible positions,
	 * both included. A negative position never refreshes.
	 */
	private fun checkVisibleRange(deviceSerial: String?){
		val firstPosition = layoutManager?.findFirstVisibleItemPosition()
		val lastPosition = layoutManager?.findLastVisibleItemPosition()
		// cameraCount holds what findDevicePosition returns for the serial, and it is compared
		// with adapter positions below.
		val cameraCount = getItemAdapter().findDevicePosition(deviceSerial)
		if(firstPosition == null || lastPosition == null){
			return

		}
		// Example: with visible positions 3 to 8, a device at 5 refreshes; a device at 9 stops at
		// the lastPosition check, and one at 2 stops here.
		if(firstPosition > cameraCount){
			return
		}

		if(lastPosition < cameraCount){
			return
		}
		// refreshList takes no position, so the call is not limited to the device's row.
		refreshList()
	}

	/**
	 * 根据资源id获取控件view
	 * @param resId 资源id
	 * @return view
	 */
	override fun getViewById(resId: Int): View? {
		// Returns null without caching when the fragment has no root view. A found view stays
		// cached until clearViewCache, so later calls return the same instance.
		if (viewCache == null) {
			viewCache = HashMap()
		}
		var view = viewCache!![resId]
		if (view == null) {
			val rootView = getView() ?: return null
			view = rootView.findViewById(resId)
			viewCache!![resId] = view
		}
		return view
	}

	/**
	 * 清理view cache
	 */
	override fun clearViewCache() {
		viewCache?.clear()
	}

	/**
	 * Clearing after super.onDestroyView drops the views of the destroyed hierarchy, so a
	 * recreated view is looked up afresh.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}

	companion object

}
