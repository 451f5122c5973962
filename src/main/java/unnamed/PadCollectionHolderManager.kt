/*
 * Binds a collection card. Both bind overloads cast to CollectionItem and PadCollectionViewHolder
 * and call bindCollection, which sets the name and three click listeners and then chooses a
 * preview layout from the channel count. Zero channels show an add image and make the whole card
 * open add-channel. One channel fills a single large preview. Two or more fill a grid of up to
 * four tiles, with unused tiles made INVISIBLE. loadChannelImage loads each snapshot and may
 * reveal the shared screen-capture hint.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadCollectionViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.PadBaseHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache
import com.videogo.piccache.EzvizImageCache

/**
 * Pad 首页收藏夹卡片管理
 *
 */
class PadCollectionHolderManager(private val context: Context, private val listener: CardActionCallback) : PadBaseHolderManager() {

    override fun getLayoutId(): Int =
            R.layout.pad_adapter_collection_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            PadCollectionViewHolder(inflate(parent))

    override fun bind(data: Any, holder: BaseViewHolder) {
        bindCollection(data as CollectionItem, holder as PadCollectionViewHolder)
    }

    override fun bind(data: Any, holder: PadBaseViewHolder) {
        bindCollection(data as CollectionItem, holder as PadCollectionViewHolder)
    }

    private fun bindCollection(data: CollectionItem, holder: PadCollectionViewHolder) {
        // The base binding runs before this card's own views and listeners are set.
        super.bind(data, holder)
        holder.tvCategoryId.text = data.getName()
        holder.llAddChannel.setOnClickListener {
            listener.onAddChannelClick(data)
        }
        holder.ivSetting.setOnClickListener {
            listener.onCollectionSettingClick(data)
        }
        holder.llCollection.setOnClickListener {
            listener.onCollectionClick(data)
        }

        // Example: with 3 channels, the single preview is hidden, the grid is shown, tile 4 is
        // INVISIBLE, and channels 0, 1 and 2 load into tiles 1 to 3. With five or more channels,
        // only the first four are shown.
        when (data.getAllChannelList().size) {
            0 -> {
                holder.llPreview.visibility = View.GONE
                holder.ivSinglePrivew.visibility = View.VISIBLE
                holder.ivSinglePrivew.setBackgroundColor(context.resources.getColor(R.color.c11))
                holder.ivSinglePrivew.setImageResource(R.drawable.pad_add)
                // Replaces the collection listener set above, so tapping an empty collection opens
                // add-channel instead of the collection.
                holder.llCollection.setOnClickListener {
                    listener.onAddChannelClick(data)
                }
            }
            1 -> {
                holder.llPreview.visibility = View.GONE
                holder.ivSinglePrivew.visibility = View.VISIBLE
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivSinglePrivew, data.getAllChannelList()[0])
            }
            2 -> {
                holder.llPreview.visibility = View.VISIBLE
                holder.ivSinglePrivew.visibility = View.GONE

                // INVISIBLE rather than GONE keeps the empty tiles' space in the layout, so the
                // loaded tiles keep their cells.
                holder.ivColumnThreePrivew3.visibility = View.INVISIBLE
                holder.ivColumnThreePrivew4.visibility = View.INVISIBLE
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew1, data.getAllChannelList()[0])
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew2, data.getAllChannelList()[1])
            }
            3 -> {
                holder.llPreview.visibility = View.VISIBLE
                holder.ivSinglePrivew.visibility = View.GONE

                holder.ivColumnThreePrivew4.visibility = View.INVISIBLE
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew1, data.getAllChannelList()[0])
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew2, data.getAllChannelList()[1])
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew3, data.getAllChannelList()[2])
            }
            else -> {
                // Four or more channels load all four tiles. loadChannelImage makes each tile
                // visible again, which undoes INVISIBLE states left on a recycled holder by an
                // earlier bind.
                holder.llPreview.visibility = View.VISIBLE
                holder.ivSinglePrivew.visibility = View.GONE
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew1, data.getAllChannelList()[0])
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew2, data.getAllChannelList()[1])
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew3, data.getAllChannelList()[2])
                loadChannelImage(holder.ivScreenCaptureHint, holder.ivColumnThreePrivew4, data.getAllChannelList()[3])
            }
        }
    }

    /**
     * Shows the target view and loads the camera snapshot into it at the card size from
     * PadItemCardParamsCache. checkLoadingView
     * is made VISIBLE when the cache already holds this camera's image. It is never hidden here.
     */
    private fun loadChannelImage(checkLoadingView: ImageView, needSetImageView: ImageView, cameraItem: CameraItem) {
        needSetImageView.visibility = View.VISIBLE
        EzvizImageCache.with(context).load(cameraItem).placeholder(R.drawable.channel_default_bg).resize(
                PadItemCardParamsCache.getInstance().width, PadItemCardParamsCache.getInstance().height).into(needSetImageView)
        // The cache lookup runs only while the hint is still hidden. Once one tile finds a cached
        // image, the later tiles in the same bind skip it.
        if (checkLoadingView.visibility != View.VISIBLE) {
            // This second request is built only to query the cache and is not loaded into any
            // view.
            val request = EzvizImageCache.with(context).load(cameraItem)
            if (request.isCached()) {
                checkLoadingView.visibility = View.VISIBLE
            }
        }
    }
}
