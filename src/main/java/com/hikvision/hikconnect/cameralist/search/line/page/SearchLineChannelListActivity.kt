package com.hikvision.hikconnect.cameralist.search.line.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.cameralist.common.ChannelNameListActivity
import unnamed.R

/** Searches the account's cameras: the list keeps the names holding the typed text. */
class SearchLineChannelListActivity : ChannelNameListActivity() {

    override val titleRes = R.string.search_line_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val searchText = findViewById<EditText>(R.id.search_et)
        searchText.visibility = View.VISIBLE
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                adapter.clear()
                adapter.addAll(names.filter { it.contains(s.toString(), ignoreCase = true) })
            }
        })
    }
}
