package com.hikvision.hikconnect.liveplay.base.page

import com.videogo.app.BaseActivity

open class LivePlayActivity : BaseActivity() {

    final override fun onBackPressed() {
        // Any live play fragment can hold back the default back handling.
        if (supportFragmentManager.fragments.all { it !is LivePlayFragment || it.isBackAllowed }) {
            super.onBackPressed()
        }
    }
}
