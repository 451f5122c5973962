/*
 * Filters the account's cameras by name as the user types and opens the live view of a tapped
 * camera. The base activity fills the list with every camera. Each text change then refills the
 * adapter from the matches, and found keeps those same cameras in the same order, so a tapped
 * row's position finds its camera.
 */
package com.hikvision.hikconnect.cameralist.search.line.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.common.ChannelNameListActivity
import com.videogo.arouter.LivePlayService
import unnamed.R

/** Searches the account's cameras: the list keeps the names holding the typed text; a tap on one opens its live view. */
class SearchLineChannelListActivity : ChannelNameListActivity() {

    override val titleRes = R.string.search_line_title

    /** The cameras the list shows, in its order. */
    private var found = cameras

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val searchText = findViewById<EditText>(R.id.search_et)
        searchText.visibility = View.VISIBLE
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Matches a substring, ignoring case; an empty search text matches every camera,
                // so clearing the box brings back the full list, while a camera with no name
                // matches only the empty text.
                found = cameras.filter { it.cameraInfo.cameraName.orEmpty().contains(s.toString(), ignoreCase = true) }
                adapter.clear()
                adapter.addAll(found.map { it.cameraInfo.cameraName.orEmpty() })
            }
        })
        // The position indexes found, not cameras, which is why found is replaced before the
        // adapter is refilled.
        findViewById<ListView>(R.id.channel_lv).setOnItemClickListener { _, _, position, _ ->
            ARouter.getInstance().navigation(LivePlayService::class.java).openCamera(this, found[position].cameraInfoEx)
        }
    }
}
