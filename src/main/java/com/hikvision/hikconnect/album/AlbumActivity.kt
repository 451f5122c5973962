/*
 * Lists the album's files in a ListView, takes a tap to the preview page and a confirmed long
 * press to deletion. The rows come from AlbumItem.list over the folder LocalInfo names. The one
 * items list is shared by the adapter and the listeners and is rebuilt whole by refresh(). Each
 * row's thumbnail is decoded from disk on every bind. The EventBus subscription lasts from
 * onCreate to onDestroy.
 */
package com.hikvision.hikconnect.album

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.preview.PreviewActivity
import com.videogo.app.BaseActivity
import com.videogo.eventbus.PlaybackDownloadEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LocalInfo
import unnamed.PreviewDeleteEvent
import unnamed.R

/**
 * The album: the pictures and videos that live view, playback and downloads saved, newest first.
 * A tap previews one; a long press deletes it. A download that finishes, or a deletion on the
 * preview page, shows at once.
 */
@Route(path = "/album/list")
class AlbumActivity : BaseActivity() {

    /**
     * Only refresh() changes this list, and it clears and refills it in place, so the adapter and
     * listeners always index the list as last loaded.
     */
    private val items = ArrayList<AlbumItem>()
    /**
     * Set in onCreate before the first refresh(); refresh() would throw before that.
     */
    private lateinit var adapter: BaseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.album_activity)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.album_title)
        titleBar.addBackButton { finish() }
        val list = findViewById<ListView>(R.id.album_list)
        list.emptyView = findViewById(R.id.album_empty)
        adapter = object : BaseAdapter() {
            override fun getCount() = items.size
            override fun getItem(position: Int) = items[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is reused; a missing thumbnail sets a null bitmap, which clears
                // the image the recycled row showed.
                val view = convertView ?: layoutInflater.inflate(R.layout.album_item, parent, false)
                val item = items[position]
                view.findViewById<TextView>(R.id.album_item_name).text =
                    getString(if (item.isVideo) R.string.album_video else R.string.album_picture, item.file.name)
                view.findViewById<ImageView>(R.id.album_item_image).setImageBitmap(
                    item.thumbnail?.let { BitmapFactory.decodeFile(it.path) })
                return view
            }
        }
        list.adapter = adapter
        // The path is read at tap time, so the position refers to the list as it is now.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, PreviewActivity::class.java).putExtra(PreviewActivity.EXTRA_PATH, items[position].file.path))
        }
        list.setOnItemLongClickListener { _, _, position, _ ->
            val item = items[position]
            // The item is taken when the press happens, so the confirmed delete removes that file
            // even if a refresh reorders items while the dialog is open.
            AlertDialog.Builder(this)
                .setMessage(R.string.album_delete_confirm)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.hc_public_confirm) { _, _ ->
                    item.delete()
                    refresh()
                }
                .show()
            // True consumes the long press, so no item click follows it.
            true
        }
        refresh()
        // Paired with the unregister in onDestroy; both subscribers run on the main thread, where
        // items and the adapter are touched.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun refresh() {
        items.clear()
        // The folders are read from disk again each time, newest first.
        items.addAll(AlbumItem.list(java.io.File(LocalInfo.getInstance().filePath)))
        adapter.notifyDataSetChanged()
    }

    /** A finished download adds its video. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaybackDownloadEvent) {
        // Only an event whose status equals 126 reloads; any other status leaves the list as it
        // is.
        if (event.status == 126) {
            refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteInPreview(event: PreviewDeleteEvent) {
        // The file deleted on the preview page disappears because the whole listing is read again.
        refresh()
    }
}
