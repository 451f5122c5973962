/*
 * Binds a favorite-collection card: its title, settings icon, event area and up to three camera
 * cover images. It first builds the list of cameras to show. Entries of type 1 are looked up by
 * device serial and channel number; entries that cannot be resolved are dropped. Other entries are
 * used as they are. The size of that list picks the layout: an empty collection shows an add
 * placeholder and sends the event area to the edit action, while one, two, or three or more
 * cameras show that many covers. Clicks go through small inner listener classes that forward to
 * the shared callback.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardCollectionViewHolder
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.piccache.EzvizImageCache
import com.videogo.pre.model.camera.CameraInfoExt
import unnamed.CameraItem as CameraInfo

/**
 * 收藏 adapter 的 cell 管理器
 *
 */
class CardCollectionManager(
    private val callback: CardActionCallback,
    private val context: Context
) : BaseViewHolderManager() {

    // 收藏 布局的相关设置
    override fun getLayoutId(): Int = R.layout.card_adapter_collection_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        CardCollectionViewHolder(inflateView(parent))

    override fun bindViewHolder(data: Any?, viewHolder: BaseViewHolder) {
        // Unchecked casts: this manager must receive only `CollectionItem` data and holders it
        // created itself.
        val item = data as CollectionItem
        val holder = viewHolder as CardCollectionViewHolder
        // 设置收藏标题
        holder.itemNameTv.text = item.getName()
        // 设置图标的点击事件
        holder.itemSettingIv.setOnClickListener(CollectionItemClickListener(item))
        // cover
        holder.cover1Iv.setImageBitmap(null)
        // This default event listener is replaced in the empty case below.
        holder.eventLayout.setOnClickListener(CollectionEventClickListener(item))
        // 初始化收藏的图标
        val collectionCameras: MutableList<CameraInfo> = ArrayList()
        for (cameraFavoriteItem in item.getAllChannelList()) {
            // For type-1 entries, a missing device, a missing channel or a null `cameraInfoEx`
            // skips the entry silently, so the list can be shorter than `getAllChannelList()`.
            if (cameraFavoriteItem.getType() == 1) {
                val intelligentDevice =
                    CameraListUtils.getDeviceInfoExt(cameraFavoriteItem.getDeviceSerial())
                val cameraInfoExt = intelligentDevice?.getCameraInfoExt<CameraInfoExt>(cameraFavoriteItem.getChannelNo())
                val cameraInfo = cameraInfoExt?.cameraInfoEx
                if (cameraInfo != null) {
                    collectionCameras.add(cameraInfo)
                }
            } else {
                collectionCameras.add(cameraFavoriteItem)
            }
        }
        val camerasSize = collectionCameras.size
        // For example, five channels with one that cannot be resolved leave four cameras, which
        // takes the `else` branch and shows only the first three.
        when (camerasSize) {
            // `INVISIBLE` rather than `GONE` keeps the unused slots' space in the layout.
            0 -> {
                holder.cover1Iv.setBackgroundResource(R.drawable.favorite_none_item)
                holder.cover1Iv.setImageResource(R.drawable.main_add)
                // In the empty state, tapping the event area triggers the same callback as the
                // settings icon instead of the event callback.
                holder.eventLayout.setOnClickListener(
                    CollectionEditClickListener(item)
                )
                holder.cover1Iv.visibility = View.VISIBLE
                holder.cover2Iv.visibility = View.INVISIBLE
                holder.cover3Iv.visibility = View.INVISIBLE
            }
            1 -> {
                holder.cover1Iv.visibility = View.VISIBLE
                holder.cover2Iv.visibility = View.INVISIBLE
                holder.cover3Iv.visibility = View.INVISIBLE
                val cameraInfo: CameraInfo = collectionCameras[0]
                loadCover(holder.cover1Iv, cameraInfo)
            }
            2 -> {
                holder.cover1Iv.visibility = View.VISIBLE
                holder.cover2Iv.visibility = View.VISIBLE
                holder.cover3Iv.visibility = View.INVISIBLE
                val cameraInfo: CameraInfo = collectionCameras[0]
                loadCover(holder.cover1Iv, cameraInfo)
                val cameraInfo1: CameraInfo = collectionCameras[1]
                loadCover(holder.cover2Iv, cameraInfo1)
            }
            else -> {
                holder.cover1Iv.visibility = View.VISIBLE
                holder.cover2Iv.visibility = View.VISIBLE
                holder.cover3Iv.visibility = View.VISIBLE
                var cameraInfo: CameraInfo = collectionCameras[0]
                loadCover(holder.cover1Iv, cameraInfo)
                cameraInfo = collectionCameras[1]
                loadCover(holder.cover2Iv, cameraInfo)
                cameraInfo = collectionCameras[2]
                loadCover(holder.cover3Iv, cameraInfo)
            }
        }
    }

    /**
     * The `!!` throws if it is passed a null view; failed loads fall back to the `my_cover620`
     * drawable, sized to the view's current measured size.
     */
    private fun loadCover(imageView: ImageView?, cameraInfo: CameraInfo) {
        EzvizImageCache.getInstance(context).load(cameraInfo)
            .resize(imageView!!.measuredWidth, imageView.measuredHeight)
            .error(R.drawable.my_cover620)
            .into(imageView)
    }

    // ⚠️⚠️⚠️实际这里和下面的 CollectionItemClickListener 是完全一样的 ⚠️⚠️⚠️
    private inner class CollectionEditClickListener internal constructor(private val item: CollectionItem) : View.OnClickListener {
        override fun onClick(v: View) {
            callback.onCollectionItemClick(item)
        }
    }

    private inner class CollectionEventClickListener internal constructor(private val item: CollectionItem) : View.OnClickListener {
        override fun onClick(v: View) {
            // Logs an analytics event before forwarding the click to the callback.
            OblatixLog.log(AnalyticsEvent(100033))
            callback.onCollectionEventClick(item)
        }
    }

    /**
     * Attached to the settings icon on every bind.
     */
    private inner class CollectionItemClickListener internal constructor(private val item: CollectionItem) : View.OnClickListener {
        override fun onClick(v: View) {
            callback.onCollectionItemClick(item)
        }
    }
}
